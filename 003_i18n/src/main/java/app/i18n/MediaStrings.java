/*
 * Loads the media resource bundle once, during class initialization, and copies each needed entry
 * into a public static final String that callers read as a plain field. The locale is taken from
 * the LocaleProvider singleton with the category "media", a different category from the "core" one
 * CoreStrings uses. ResourceBundle.getBundle then picks the closest variant of the bundle for that
 * locale. Keys here share no common prefix: most follow a ClassName.suffix pattern, with a few
 * bare or lower-case groups. A missing bundle or key leaves this class unusable, while
 * CoreStrings, which initializes on its own, is unaffected.
 */
package app.i18n;

import locale.LocaleProvider;
import java.util.ResourceBundle;

/**
 * Declared final with only static members. Its fields are blank finals that only the static block
 * assigns, so touching any of them runs that block first, and the JVM's class initialization lock
 * makes the values visible to every thread afterwards.
 */
public final class MediaStrings {
    // bundle
    private static ResourceBundle mediaBundle;

    // strings
    public final static String extractMediaMainMedia;

    public final static String extractMediaNullMainMedia;

    public final static String extractMediaStartExtMainInfo;

    /**
     * The ffmpegFont fields read FFmpegPrepareFonts. keys. Field names and key suffixes need not
     * agree letter for letter: ffmpegFontStart is read from the key ending FontStrt, exactly as
     * written in the static block.
     */
    public final static String ffmpegFontReady;

    public final static String ffmpegFontStart;

    public final static String ffmpegFontT;

    /**
     * The multiScreenshot fields map to lower-case MultiScreenshotHelper. keys. Renaming one of
     * these fields only means changing its assignment line, but renaming a key also means changing
     * every bundle file that defines it.
     */
    public final static String multiScreenshotAllDone;

    public final static String multiScreenshotBar;

    public final static String multiScreenshotClose;

    public final static String multiScreenshotErr;

    public final static String multiScreenshotExpAll;

    public final static String multiScreenshotExpFirst;

    public final static String multiScreenshotList;

    public final static String multiScreenshotMarks;

    public final static String multiScreenshotPreview;

    public final static String multiScreenshotProcess;

    public final static String multiScreenshotStart;

    public final static String multiScreenshotSubh;

    public final static String multiScreenshotTitle;

    public final static String multiScreenshotToLongDone;

    public final static String multiScreenshotToLongPic;

    public final static String multiScreenshotTopics;

    public final static String multiScreenshotTopicsDone;

    /**
     * The muxAssMkv fields read MuxAssMkvDialog. keys: btn, info and title.
     */
    public final static String muxAssMkvBtn;

    public final static String muxAssMkvInfo;

    public final static String muxAssMkvTitle;

    /**
     * The muxCcMp4 fields read keys under MuxCCMp4VideoConfig. The key prefix uses a different
     * capitalization from the field names, and since keys are case-sensitive, the key text is what
     * the bundle must match.
     */
    public final static String muxCcMp4Btn;

    public final static String muxCcMp4Codec;

    public final static String muxCcMp4CodecErr;

    public final static String muxCcMp4Info;

    public final static String muxCcMp4Name;

    public final static String muxCcMp4Title;

    /**
     * The soundClip fields come from SoundClipRecorder. keys.
     */
    public final static String soundClipPlay;

    public final static String soundClipPlayTest;

    public final static String soundClipPress;

    public final static String soundClipRecording;

    public final static String soundClipToFile;

    /**
     * The transcode264 fields read Transcode264SimpleSetting. keys, including the numbered groups
     * below and quicksetting.
     */
    public final static String transcode264AbrInfo;

    public final static String transcode264AbrMode;

    public final static String transcode264AvgBitrate;

    public final static String transcode264CrfInfo;

    public final static String transcode264CrfMode;

    public final static String transcode264Hurry;

    /**
     * Each transcode264Pn field reads the key suffix pn, from p1 to p10. In the static block p10
     * is read straight after p1, which changes nothing because the assignments do not depend on
     * one another.
     */
    public final static String transcode264P1;

    public final static String transcode264P2;

    public final static String transcode264P3;

    public final static String transcode264P4;

    public final static String transcode264P5;

    public final static String transcode264P6;

    public final static String transcode264P7;

    public final static String transcode264P8;

    public final static String transcode264P9;

    public final static String transcode264P10;

    /**
     * Each transcode264Qn field reads the key suffix qn, from q1 to q7, in the same order as
     * declared.
     */
    public final static String transcode264Q1;

    public final static String transcode264Q2;

    public final static String transcode264Q3;

    public final static String transcode264Q4;

    public final static String transcode264Q5;

    public final static String transcode264Q6;

    public final static String transcode264Q7;

    public final static String transcode264QuickSetting;

    /**
     * The only field taken from the Transcode265SimpleSetting. prefix; its key suffix is crfinfo.
     */
    public final static String transcode265CrfInfo;

    /**
     * Read from the key TranscodeAudioConfig.title.
     */
    public final static String transcodeAudioTitle;

    /**
     * The transcodeVideo fields all read TranscodeVideoConfig. keys, each field name built from
     * the lower-case key suffix.
     */
    public final static String transcodeVideoAbrMode;

    public final static String transcodeVideoAddTimecode;

    public final static String transcodeVideoAudio;

    public final static String transcodeVideoAudioCh;

    public final static String transcodeVideoAudioMono;

    public final static String transcodeVideoAudioRate;

    public final static String transcodeVideoAudioSet;

    /**
     * This field is read from the key suffix audiostero, exactly as written in the static block,
     * so a bundle entry spelled any other way would not be found.
     */
    public final static String transcodeVideoAudioStereo;

    public final static String transcodeVideoBitrate;

    public final static String transcodeVideoCodec;

    public final static String transcodeVideoColor;

    public final static String transcodeVideoCrf;

    public final static String transcodeVideoCrfMode;

    public final static String transcodeVideoFps;

    public final static String transcodeVideoFrame;

    public final static String transcodeVideoFrameSize;

    public final static String transcodeVideoFrameSizeErr;

    public final static String transcodeVideoH264Set;

    public final static String transcodeVideoKeepOri;

    public final static String transcodeVideoLevel;

    public final static String transcodeVideoMediaInfo;

    public final static String transcodeVideoMoreSet;

    public final static String transcodeVideoMuxSet;

    public final static String transcodeVideoNoAudio;

    public final static String transcodeVideoNoMedia;

    public final static String transcodeVideoNoVideo;

    public final static String transcodeVideoPassth;

    public final static String transcodeVideoPixFmt;

    public final static String transcodeVideoPreset;

    public final static String transcodeVideoPresetInfo;

    public final static String transcodeVideoProfile;

    public final static String transcodeVideoStartTranscode;

    public final static String transcodeVideoTitle;

    public final static String transcodeVideoVideo;

    public final static String transcodeVideoVideoSet;

    /**
     * The gif fields read VideoExtractFFmpegSectionToGif. keys whose suffixes are the bare numbers
     * 0, 1, 37 and 6. Each field name carries the same number as its key, so adding one of these
     * entries means keeping that pairing.
     */
    public final static String videoExtractGifSection0;

    public final static String videoExtractGifSection1;

    public final static String videoExtractGifSection37;

    public final static String videoExtractGifSection6;

    /**
     * Read from the numbered key VideoExtractFramesWithSubsFFmpeg.0.
     */
    public final static String videoExtractFramesWithSubs0;

    /**
     * The videoMuxToMkv fields read VideoMuxToMkvFFmpeg. keys with the numeric suffixes 0, 34, 35,
     * 36 and 5, each matching the number in its field name.
     */
    public final static String videoMuxToMkv0;

    public final static String videoMuxToMkv34;

    public final static String videoMuxToMkv35;

    public final static String videoMuxToMkv36;

    public final static String videoMuxToMkv5;

    /**
     * Both fields read VideoTranscodeFFmpegAssAlpha. keys, one numbered 71 and one named info.
     */
    public final static String videoTranscodeAssAlpha71;

    public final static String videoTranscodeAssAlphaInfo;

    /**
     * The audioSys fields use the lower-case prefix audiosys. with the suffixes Limit and
     * SecurityErr.
     */
    public final static String audioSysLimit;

    public final static String audioSysSecurityErr;

    /**
     * hwAccel reads the bare key hwaccel, and the fields below it read hwaccel.config,
     * hwaccel.decode, hwaccel.encode and hwaccel.info. Properties keys are flat strings, so the
     * bare key is its own entry and all five must be defined.
     */
    public final static String hwAccel;

    public final static String hwAccelConfig;

    public final static String hwAccelDecode;

    public final static String hwAccelEncode;

    public final static String hwAccelInfo;

    /**
     * The media-prefixed fields read keys under media. Their suffixes mix cases, such as
     * AudioConvertComplete and ffconfirmStop, and each must match the bundle entry exactly.
     */
    public final static String mediaAudioConvertComplete;

    public final static String mediaAudioConvertNotComplete;

    public final static String mediaAudioConvertStart;

    public final static String mediaAudioConverting;

    public final static String mediaAudioExtractComplete;

    public final static String mediaAudioExtractTime;

    public final static String mediaAudioExtracting;

    public final static String mediaAppleHwAccel;

    public final static String mediaAudioChanged;

    public final static String mediaAudioReset;

    public final static String mediaExtra;

    /**
     * The two confirm-stop fields read media.ffconfirmStop and media.ffconfirmStopinfo, which
     * differ only by the info suffix.
     */
    public final static String mediaFfConfirmStop;

    public final static String mediaFfConfirmStopInfo;

    public final static String mediaFfConverting;

    public final static String mediaFfDone;

    public final static String mediaFfNotDone;

    public final static String mediaFfStarted;

    public final static String mediaFfStopping;

    public final static String mediaFfVideoing;

    /**
     * Read from the key media.imporaudiomax, spelled as in the static block.
     */
    public final static String mediaImportAudioMax;

    public final static String mediaImportExt;

    public final static String mediaImportInt;

    public final static String mediaMergeAudioDone;

    public final static String mediaNoAudio;

    public final static String mediaPreparingFonts;

    public final static String mediaRemux;

    public final static String mediaRemuxDone;

    public final static String mediaScaleAlert;

    public final static String mediaSelectAudio;

    public final static String mediaWriteMeta;

    static {
        // The bundle is loaded first, because every getString below dereferences it. If no variant
        // of the base name exists for the chosen locale or its fallbacks, getBundle throws and the
        // rest of the block never runs.
        mediaBundle = ResourceBundle.getBundle(
                "cn.guoqiutech.arctime.strings.media",
                LocaleProvider.getInstance().getLocale("media"));

        // Each line from here stores one bundle entry in its field. getString consults parent
        // bundles when the locale-specific file lacks a key, and throws MissingResourceException
        // only if none of them has it.
        extractMediaMainMedia = mediaBundle.getString("ExtractMediaInfo.MainMedia");
        extractMediaNullMainMedia = mediaBundle.getString("ExtractMediaInfo.NullMainMedia");
        extractMediaStartExtMainInfo = mediaBundle.getString("ExtractMediaInfo.StartExtMainInfo");
        ffmpegFontReady = mediaBundle.getString("FFmpegPrepareFonts.FontReady");
        ffmpegFontStart = mediaBundle.getString("FFmpegPrepareFonts.FontStrt");
        ffmpegFontT = mediaBundle.getString("FFmpegPrepareFonts.FontT");
        multiScreenshotAllDone = mediaBundle.getString("MultiScreenshotHelper.alldone");
        multiScreenshotBar = mediaBundle.getString("MultiScreenshotHelper.bar");
        multiScreenshotClose = mediaBundle.getString("MultiScreenshotHelper.close");
        multiScreenshotErr = mediaBundle.getString("MultiScreenshotHelper.err");
        multiScreenshotExpAll = mediaBundle.getString("MultiScreenshotHelper.expall");
        multiScreenshotExpFirst = mediaBundle.getString("MultiScreenshotHelper.expfirst");
        multiScreenshotList = mediaBundle.getString("MultiScreenshotHelper.list");
        multiScreenshotMarks = mediaBundle.getString("MultiScreenshotHelper.marks");
        multiScreenshotPreview = mediaBundle.getString("MultiScreenshotHelper.preview");
        multiScreenshotProcess = mediaBundle.getString("MultiScreenshotHelper.process");
        multiScreenshotStart = mediaBundle.getString("MultiScreenshotHelper.start");
        multiScreenshotSubh = mediaBundle.getString("MultiScreenshotHelper.subh");
        multiScreenshotTitle = mediaBundle.getString("MultiScreenshotHelper.title");
        multiScreenshotToLongDone = mediaBundle.getString("MultiScreenshotHelper.tolongdone");
        multiScreenshotToLongPic = mediaBundle.getString("MultiScreenshotHelper.tolongpic");
        multiScreenshotTopics = mediaBundle.getString("MultiScreenshotHelper.topics");
        multiScreenshotTopicsDone = mediaBundle.getString("MultiScreenshotHelper.topicsdone");
        muxAssMkvBtn = mediaBundle.getString("MuxAssMkvDialog.btn");
        muxAssMkvInfo = mediaBundle.getString("MuxAssMkvDialog.info");
        muxAssMkvTitle = mediaBundle.getString("MuxAssMkvDialog.title");
        muxCcMp4Btn = mediaBundle.getString("MuxCCMp4VideoConfig.btn");
        muxCcMp4Codec = mediaBundle.getString("MuxCCMp4VideoConfig.codec");
        muxCcMp4CodecErr = mediaBundle.getString("MuxCCMp4VideoConfig.codecerr");
        muxCcMp4Info = mediaBundle.getString("MuxCCMp4VideoConfig.info");
        muxCcMp4Name = mediaBundle.getString("MuxCCMp4VideoConfig.name");
        muxCcMp4Title = mediaBundle.getString("MuxCCMp4VideoConfig.title");
        soundClipPlay = mediaBundle.getString("SoundClipRecorder.play");
        soundClipPlayTest = mediaBundle.getString("SoundClipRecorder.playtest");
        soundClipPress = mediaBundle.getString("SoundClipRecorder.press");
        soundClipRecording = mediaBundle.getString("SoundClipRecorder.recording");
        soundClipToFile = mediaBundle.getString("SoundClipRecorder.tofile");
        transcode264AbrInfo = mediaBundle.getString("Transcode264SimpleSetting.abrinfo");
        transcode264AbrMode = mediaBundle.getString("Transcode264SimpleSetting.abrmode");
        transcode264AvgBitrate = mediaBundle.getString("Transcode264SimpleSetting.avgbitrate");
        transcode264CrfInfo = mediaBundle.getString("Transcode264SimpleSetting.crfinfo");
        transcode264CrfMode = mediaBundle.getString("Transcode264SimpleSetting.crfmode");
        transcode264Hurry = mediaBundle.getString("Transcode264SimpleSetting.hurry");
        transcode264P1 = mediaBundle.getString("Transcode264SimpleSetting.p1");
        // p10 is read between p1 and p2; the order of these lookups does not matter, because each
        // stores into its own field.
        transcode264P10 = mediaBundle.getString("Transcode264SimpleSetting.p10");
        transcode264P2 = mediaBundle.getString("Transcode264SimpleSetting.p2");
        transcode264P3 = mediaBundle.getString("Transcode264SimpleSetting.p3");
        transcode264P4 = mediaBundle.getString("Transcode264SimpleSetting.p4");
        transcode264P5 = mediaBundle.getString("Transcode264SimpleSetting.p5");
        transcode264P6 = mediaBundle.getString("Transcode264SimpleSetting.p6");
        transcode264P7 = mediaBundle.getString("Transcode264SimpleSetting.p7");
        transcode264P8 = mediaBundle.getString("Transcode264SimpleSetting.p8");
        transcode264P9 = mediaBundle.getString("Transcode264SimpleSetting.p9");
        transcode264Q1 = mediaBundle.getString("Transcode264SimpleSetting.q1");
        transcode264Q2 = mediaBundle.getString("Transcode264SimpleSetting.q2");
        transcode264Q3 = mediaBundle.getString("Transcode264SimpleSetting.q3");
        transcode264Q4 = mediaBundle.getString("Transcode264SimpleSetting.q4");
        transcode264Q5 = mediaBundle.getString("Transcode264SimpleSetting.q5");
        transcode264Q6 = mediaBundle.getString("Transcode264SimpleSetting.q6");
        transcode264Q7 = mediaBundle.getString("Transcode264SimpleSetting.q7");
        transcode264QuickSetting = mediaBundle.getString("Transcode264SimpleSetting.quicksetting");
        transcode265CrfInfo = mediaBundle.getString("Transcode265SimpleSetting.crfinfo");
        transcodeAudioTitle = mediaBundle.getString("TranscodeAudioConfig.title");
        transcodeVideoAbrMode = mediaBundle.getString("TranscodeVideoConfig.abrmode");
        transcodeVideoAddTimecode = mediaBundle.getString("TranscodeVideoConfig.addtimecode");
        transcodeVideoAudio = mediaBundle.getString("TranscodeVideoConfig.audio");
        transcodeVideoAudioCh = mediaBundle.getString("TranscodeVideoConfig.audioch");
        transcodeVideoAudioMono = mediaBundle.getString("TranscodeVideoConfig.audiomono");
        transcodeVideoAudioRate = mediaBundle.getString("TranscodeVideoConfig.audiorate");
        transcodeVideoAudioSet = mediaBundle.getString("TranscodeVideoConfig.audioset");
        transcodeVideoAudioStereo = mediaBundle.getString("TranscodeVideoConfig.audiostero");
        transcodeVideoBitrate = mediaBundle.getString("TranscodeVideoConfig.bitrate");
        transcodeVideoCodec = mediaBundle.getString("TranscodeVideoConfig.codec");
        transcodeVideoColor = mediaBundle.getString("TranscodeVideoConfig.color");
        transcodeVideoCrf = mediaBundle.getString("TranscodeVideoConfig.crf");
        transcodeVideoCrfMode = mediaBundle.getString("TranscodeVideoConfig.crfmode");
        transcodeVideoFps = mediaBundle.getString("TranscodeVideoConfig.fps");
        transcodeVideoFrame = mediaBundle.getString("TranscodeVideoConfig.frame");
        transcodeVideoFrameSize = mediaBundle.getString("TranscodeVideoConfig.framesize");
        transcodeVideoFrameSizeErr = mediaBundle.getString("TranscodeVideoConfig.framesizeerr");
        transcodeVideoH264Set = mediaBundle.getString("TranscodeVideoConfig.h264set");
        transcodeVideoKeepOri = mediaBundle.getString("TranscodeVideoConfig.keepori");
        transcodeVideoLevel = mediaBundle.getString("TranscodeVideoConfig.level");
        transcodeVideoMediaInfo = mediaBundle.getString("TranscodeVideoConfig.mediainfo");
        transcodeVideoMoreSet = mediaBundle.getString("TranscodeVideoConfig.moreset");
        transcodeVideoMuxSet = mediaBundle.getString("TranscodeVideoConfig.muxset");
        transcodeVideoNoAudio = mediaBundle.getString("TranscodeVideoConfig.noaudio");
        transcodeVideoNoMedia = mediaBundle.getString("TranscodeVideoConfig.nomedia");
        transcodeVideoNoVideo = mediaBundle.getString("TranscodeVideoConfig.novideo");
        transcodeVideoPassth = mediaBundle.getString("TranscodeVideoConfig.passth");
        transcodeVideoPixFmt = mediaBundle.getString("TranscodeVideoConfig.pixfmt");
        transcodeVideoPreset = mediaBundle.getString("TranscodeVideoConfig.preset");
        transcodeVideoPresetInfo = mediaBundle.getString("TranscodeVideoConfig.presetinfo");
        transcodeVideoProfile = mediaBundle.getString("TranscodeVideoConfig.profile");
        transcodeVideoStartTranscode = mediaBundle.getString("TranscodeVideoConfig.starttranscode");
        transcodeVideoTitle = mediaBundle.getString("TranscodeVideoConfig.title");
        transcodeVideoVideo = mediaBundle.getString("TranscodeVideoConfig.video");
        transcodeVideoVideoSet = mediaBundle.getString("TranscodeVideoConfig.videoset");
        // The numeric key suffixes are used as literal strings, so "37" and "6" are ordinary key
        // text to the bundle, not indexes.
        videoExtractGifSection0 = mediaBundle.getString("VideoExtractFFmpegSectionToGif.0");
        videoExtractGifSection1 = mediaBundle.getString("VideoExtractFFmpegSectionToGif.1");
        videoExtractGifSection37 = mediaBundle.getString("VideoExtractFFmpegSectionToGif.37");
        videoExtractGifSection6 = mediaBundle.getString("VideoExtractFFmpegSectionToGif.6");
        videoExtractFramesWithSubs0 = mediaBundle.getString("VideoExtractFramesWithSubsFFmpeg.0");
        videoMuxToMkv0 = mediaBundle.getString("VideoMuxToMkvFFmpeg.0");
        mediaBundle.getString("VideoMuxToMkvFFmpeg.3");
        videoMuxToMkv34 = mediaBundle.getString("VideoMuxToMkvFFmpeg.34");
        videoMuxToMkv35 = mediaBundle.getString("VideoMuxToMkvFFmpeg.35");
        videoMuxToMkv36 = mediaBundle.getString("VideoMuxToMkvFFmpeg.36");
        videoMuxToMkv5 = mediaBundle.getString("VideoMuxToMkvFFmpeg.5");
        videoTranscodeAssAlpha71 = mediaBundle.getString("VideoTranscodeFFmpegAssAlpha.71");
        videoTranscodeAssAlphaInfo = mediaBundle.getString("VideoTranscodeFFmpegAssAlpha.info");
        audioSysLimit = mediaBundle.getString("audiosys.Limit");
        audioSysSecurityErr = mediaBundle.getString("audiosys.SecurityErr");
        // This reads the bare key hwaccel, independent of the dotted hwaccel. keys read on the
        // next lines.
        hwAccel = mediaBundle.getString("hwaccel");
        hwAccelConfig = mediaBundle.getString("hwaccel.config");
        hwAccelDecode = mediaBundle.getString("hwaccel.decode");
        hwAccelEncode = mediaBundle.getString("hwaccel.encode");
        hwAccelInfo = mediaBundle.getString("hwaccel.info");
        mediaAudioConvertComplete = mediaBundle.getString("media.AudioConvertComplete");
        mediaAudioConvertNotComplete = mediaBundle.getString("media.AudioConvertNotComplete");
        mediaAudioConvertStart = mediaBundle.getString("media.AudioConvertStart");
        mediaAudioConverting = mediaBundle.getString("media.AudioConverting");
        mediaAudioExtractComplete = mediaBundle.getString("media.AudioExtractComplete");
        mediaAudioExtractTime = mediaBundle.getString("media.AudioExtractTime");
        mediaAudioExtracting = mediaBundle.getString("media.AudioExtracting");
        mediaBundle.getString("media.MediaLength");
        mediaBundle.getString("media.NoAudioTrack");
        mediaAppleHwAccel = mediaBundle.getString("media.applehwaccel");
        mediaAudioChanged = mediaBundle.getString("media.audiochanged");
        mediaAudioReset = mediaBundle.getString("media.audioreset");
        mediaExtra = mediaBundle.getString("media.extra");
        mediaFfConfirmStop = mediaBundle.getString("media.ffconfirmStop");
        mediaFfConfirmStopInfo = mediaBundle.getString("media.ffconfirmStopinfo");
        mediaFfConverting = mediaBundle.getString("media.ffconverting");
        mediaFfDone = mediaBundle.getString("media.ffdone");
        mediaFfNotDone = mediaBundle.getString("media.ffnotDone");
        mediaFfStarted = mediaBundle.getString("media.ffstarted");
        mediaFfStopping = mediaBundle.getString("media.ffstopping");
        mediaFfVideoing = mediaBundle.getString("media.ffvideoing");
        // The key for mediaImportAudioMax is media.imporaudiomax, so the bundle entry must use
        // that exact spelling.
        mediaImportAudioMax = mediaBundle.getString("media.imporaudiomax");
        mediaImportExt = mediaBundle.getString("media.importext");
        mediaImportInt = mediaBundle.getString("media.importint");
        mediaMergeAudioDone = mediaBundle.getString("media.mergeaudiodone");
        mediaNoAudio = mediaBundle.getString("media.noaudio");
        mediaPreparingFonts = mediaBundle.getString("media.preparingfonts");
        mediaRemux = mediaBundle.getString("media.remux");
        mediaRemuxDone = mediaBundle.getString("media.remuxDone");
        mediaScaleAlert = mediaBundle.getString("media.scalealert");
        mediaSelectAudio = mediaBundle.getString("media.selectaudio");
        mediaWriteMeta = mediaBundle.getString("media.writemeta");
    }
}
