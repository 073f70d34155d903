/*
 * Loads one resource bundle of user-facing text during class initialization and copies each entry
 * it needs into a public static final String, so callers read localized text as ordinary fields.
 * The locale comes from the LocaleProvider singleton, asked with the category "core", and
 * ResourceBundle.getBundle chooses the closest matching variant of the bundle for that locale.
 * These fields are assigned in a static block rather than being compile-time constants, so reading
 * any of them triggers initialization. The text then stays fixed for as long as the class is
 * loaded, and a later locale switch is not picked up here.
 */
package app.i18n;

import locale.LocaleProvider;
import java.util.ResourceBundle;

/**
 * Declared final and holds only static state. The static block at the end is the one place where
 * every field gets its value, so the class can be used only after that block completes without an
 * exception.
 */
public final class CoreStrings {
    // bundle
    private static ResourceBundle coreBundle;

    // strings
    public final static String assCoreGroup;

    /**
     * The assCore fields read keys under core.ASSCore. Like every field here, each is a blank
     * final that the compiler requires the static block to assign exactly once, so adding a field
     * without a matching assignment there fails to compile.
     */
    public final static String assCoreMethodInfo;

    public final static String assCoreMethodUsed;

    public final static String assCorePreview;

    public final static String assCorePreviewInstruction;

    public final static String assCoreSelectFile;

    public final static String assCoreSelectGroup;

    /**
     * These four fields come from core.AvidDsCapCore. keys. Key suffixes such as DFcode and
     * NDFcode are case-sensitive and must match the bundle entries exactly, because getString does
     * no case folding.
     */
    public final static String avidDsCapDfCode;

    public final static String avidDsCapNdfCode;

    public final static String avidDsCapCopyright;

    public final static String avidDsCapSpeedRate;

    /**
     * These six fields read core.ExcelCore. keys. Every caller gets the same String objects, and
     * they hold for the life of the class, since nothing reassigns them after the static block.
     */
    public final static String excelContent;

    public final static String excelEndTime;

    public final static String excelError;

    public final static String excelNumber;

    public final static String excelStartTime;

    public final static String excelTimeline;

    /**
     * Filled from core.ImportSrtConfig. keys. A missing key here makes getString throw
     * MissingResourceException, which aborts the whole static block, so no field in the class is
     * usable and every later access fails.
     */
    public final static String importSrtCombine;

    public final static String importSrtGroup;

    public final static String importSrtOptimize;

    public final static String importSrtOption;

    public final static String importSrtSpace;

    public final static String importSrtSplitter;

    /**
     * Read from core.LrcCore. keys. The last one, selectLRC, keeps its upper-case letters in the
     * key even though the field name does not, because the lookup uses the literal key written in
     * the static block.
     */
    public final static String lrcCopyright;

    public final static String lrcData;

    public final static String lrcPreview;

    public final static String lrcPreviewInstruction;

    public final static String lrcSelectLrc;

    /**
     * redo has no group segment in its key and is read from core.redo alone.
     */
    public final static String redo;

    /**
     * Filled from core.SRTCore. keys, one field per key. The numeric suffixes in srtImported1 and
     * srtImported2 are copied from the key names imported1 and imported2.
     */
    public final static String srtData;

    public final static String srtFile;

    public final static String srtImported1;

    public final static String srtImported2;

    public final static String srtPreview;

    public final static String srtPreviewInstruction;

    /**
     * The only field read from a core.TimecodeUtils. key, hardformat.
     */
    public final static String timecodeHardFormat;

    public final static String timedTextCopyright;

    public final static String timedTextCopyright2;

    /**
     * The timeline fields map to core.Timeline. keys, and several keys nest one level deeper, for
     * example core.Timeline.addlanguage.info. A properties bundle treats each full dotted key as a
     * separate flat entry, so core.Timeline.addlanguage and its .info and .title entries must each
     * exist on their own.
     */
    public final static String timelineAccuracy;

    public final static String timelineAddLanguage;

    public final static String timelineAddLanguageInfo;

    public final static String timelineAddLanguageTitle;

    public final static String timelineAddSubInfo;

    public final static String timelineAddSubT1;

    public final static String timelineAddSubT2;

    public final static String timelineAddSubT3;

    public final static String timelineAddSubTitle;

    public final static String timelineCantCombine;

    public final static String timelineImportBlockConfirm;

    public final static String timelineImportBlocks;

    public final static String timelineImportFail;

    public final static String timelineImportStyleConfirm;

    public final static String timelineImportStyleTitle;

    public final static String timelineImportText;

    public final static String timelineImportTextConfirm;

    public final static String timelineImportTextTitle;

    public final static String timelineKeepWhichText;

    /**
     * Read from the single key core.V4PlusStyleManager.lostfile.
     */
    public final static String v4PlusStyleManagerLostFile;

    /**
     * undo reads the bare key core.undo, and the undo-prefixed fields further down read keys under
     * core.undo. The bare key and the dotted ones are separate entries, and all of them must
     * exist.
     */
    public final static String undo;

    /**
     * The stats fields read core.stats. keys and are assigned in one run in the static block,
     * straight after redo.
     */
    public final static String statsAverage;

    public final static String statsCount;

    public final static String statsCountBlock;

    public final static String statsCountMark;

    public final static String statsDetail;

    public final static String statsMax;

    public final static String statsMin;

    public final static String statsText;

    public final static String statsTextLength;

    public final static String statsTime;

    public final static String statsTimeLength;

    public final static String statsTitle;

    public final static String statsTotal;

    public final static String statsTypes;

    public final static String statsView;

    /**
     * The undo-prefixed block fields read core.undo. keys. Each is assigned once in the static
     * block, in the same order as it is declared here.
     */
    public final static String undoAddBlock;

    public final static String undoAdjBlock;

    public final static String undoBindBlock;

    public final static String undoBlockAnimation;

    public final static String undoBlocksText;

    public final static String undoBlockStyle;

    public final static String undoBlockText;

    public final static String undoBlockTextBr;

    public final static String undoCombineBlock;

    public final static String undoDelBlock;

    public final static String undoExBlockText;

    public final static String undoGroups;

    public final static String undoHideBlock;

    public final static String undoImportSub;

    public final static String undoIoPoints;

    public final static String undoMainText;

    public final static String undoMarks;

    public final static String undoSplitBlock;

    public final static String undoStyle;

    public final static String undoTracks;

    static {
        // The bundle must load before any getString call, since the field is null until this line
        // runs. getBundle throws MissingResourceException when no variant of the base name can be
        // found. The first caller then sees ExceptionInInitializerError and later callers see
        // NoClassDefFoundError.
        coreBundle = ResourceBundle.getBundle(
        "cn.guoqiutech.arctime.strings.core",
        LocaleProvider.getInstance().getLocale("core"));
        // From here on each line copies one entry into its field. getString also searches the
        // parent chain, so a key present only in the base bundle still resolves for a more
        // specific locale.
        assCoreGroup = coreBundle.getString("core.ASSCore.group");
        assCoreMethodInfo = coreBundle.getString("core.ASSCore.methodinfo");
        assCoreMethodUsed = coreBundle.getString("core.ASSCore.methodused");
        assCorePreview = coreBundle.getString("core.ASSCore.preview");
        assCorePreviewInstruction = coreBundle.getString("core.ASSCore.previewinstruction");
        assCoreSelectFile = coreBundle.getString("core.ASSCore.selectfile");
        assCoreSelectGroup = coreBundle.getString("core.ASSCore.selectgroup");
        avidDsCapDfCode = coreBundle.getString("core.AvidDsCapCore.DFcode");
        avidDsCapNdfCode = coreBundle.getString("core.AvidDsCapCore.NDFcode");
        avidDsCapCopyright = coreBundle.getString("core.AvidDsCapCore.copyright");
        avidDsCapSpeedRate = coreBundle.getString("core.AvidDsCapCore.speedrate");
        excelContent = coreBundle.getString("core.ExcelCore.content");
        excelEndTime = coreBundle.getString("core.ExcelCore.endtime");
        excelError = coreBundle.getString("core.ExcelCore.error");
        excelNumber = coreBundle.getString("core.ExcelCore.number");
        excelStartTime = coreBundle.getString("core.ExcelCore.starttime");
        excelTimeline = coreBundle.getString("core.ExcelCore.timeline");
        importSrtCombine = coreBundle.getString("core.ImportSrtConfig.combine");
        importSrtGroup = coreBundle.getString("core.ImportSrtConfig.group");
        importSrtOptimize = coreBundle.getString("core.ImportSrtConfig.optimize");
        importSrtOption = coreBundle.getString("core.ImportSrtConfig.option");
        importSrtSpace = coreBundle.getString("core.ImportSrtConfig.space");
        importSrtSplitter = coreBundle.getString("core.ImportSrtConfig.splitter");
        lrcCopyright = coreBundle.getString("core.LrcCore.copyright");
        lrcData = coreBundle.getString("core.LrcCore.data");
        lrcPreview = coreBundle.getString("core.LrcCore.preview");
        lrcPreviewInstruction = coreBundle.getString("core.LrcCore.previewinstruction");
        lrcSelectLrc = coreBundle.getString("core.LrcCore.selectLRC");
        srtData = coreBundle.getString("core.SRTCore.data");
        srtFile = coreBundle.getString("core.SRTCore.file");
        srtImported1 = coreBundle.getString("core.SRTCore.imported1");
        srtImported2 = coreBundle.getString("core.SRTCore.imported2");
        srtPreview = coreBundle.getString("core.SRTCore.preview");
        srtPreviewInstruction = coreBundle.getString("core.SRTCore.previewinstruction");
        timecodeHardFormat = coreBundle.getString("core.TimecodeUtils.hardformat");
        timedTextCopyright = coreBundle.getString("core.TimedTextCore.copyright");
        timedTextCopyright2 = coreBundle.getString("core.TimedTextCore.copyright2");
        timelineAccuracy = coreBundle.getString("core.Timeline.accuracy");
        timelineAddLanguage = coreBundle.getString("core.Timeline.addlanguage");
        timelineAddLanguageInfo = coreBundle.getString("core.Timeline.addlanguage.info");
        timelineAddLanguageTitle = coreBundle.getString("core.Timeline.addlanguage.title");
        timelineAddSubInfo = coreBundle.getString("core.Timeline.addsub.info");
        timelineAddSubT1 = coreBundle.getString("core.Timeline.addsub.t1");
        timelineAddSubT2 = coreBundle.getString("core.Timeline.addsub.t2");
        timelineAddSubT3 = coreBundle.getString("core.Timeline.addsub.t3");
        timelineAddSubTitle = coreBundle.getString("core.Timeline.addsub.title");
        timelineCantCombine = coreBundle.getString("core.Timeline.cantcombine");
        timelineImportBlockConfirm = coreBundle.getString("core.Timeline.importblockconfirm");
        timelineImportBlocks = coreBundle.getString("core.Timeline.importblocks");
        timelineImportFail = coreBundle.getString("core.Timeline.importfail");
        timelineImportStyleConfirm = coreBundle.getString("core.Timeline.importstyleconfirm");
        timelineImportStyleTitle = coreBundle.getString("core.Timeline.importstyletitle");
        timelineImportText = coreBundle.getString("core.Timeline.importtext");
        timelineImportTextConfirm = coreBundle.getString("core.Timeline.importtextconfirm");
        timelineImportTextTitle = coreBundle.getString("core.Timeline.importtexttitle");
        timelineKeepWhichText = coreBundle.getString("core.Timeline.keepwhichtext");
        v4PlusStyleManagerLostFile = coreBundle.getString("core.V4PlusStyleManager.lostfile");
        // redo is assigned out of its declaration order. This is harmless because each lookup is
        // independent; Java only requires that each blank final be assigned once before the block
        // ends, after the bundle is loaded.
        redo = coreBundle.getString("core.redo");
        statsAverage =  coreBundle.getString("core.stats.average");
        statsCount =  coreBundle.getString("core.stats.count");
        statsCountBlock =  coreBundle.getString("core.stats.countblock");
        statsCountMark =  coreBundle.getString("core.stats.countmark");
        statsDetail =  coreBundle.getString("core.stats.detail");
        statsMax =  coreBundle.getString("core.stats.max");
        statsMin =  coreBundle.getString("core.stats.min");
        statsText =  coreBundle.getString("core.stats.text");
        statsTextLength =  coreBundle.getString("core.stats.textlength");
        statsTime =  coreBundle.getString("core.stats.time");
        statsTimeLength =  coreBundle.getString("core.stats.timelength");
        statsTitle =  coreBundle.getString("core.stats.title");
        statsTotal =  coreBundle.getString("core.stats.total");
        statsTypes =  coreBundle.getString("core.stats.types");
        statsView =  coreBundle.getString("core.stats.view");
        undo = coreBundle.getString("core.undo");
        undoAddBlock = coreBundle.getString("core.undo.addblock");
        undoAdjBlock = coreBundle.getString("core.undo.adjblock");
        undoBindBlock = coreBundle.getString("core.undo.bindblock");
        coreBundle.getString("core.undo.bindblock.info");
        undoBlockAnimation = coreBundle.getString("core.undo.blockanimation");
        coreBundle.getString("core.undo.blockgroup");
        undoBlocksText = coreBundle.getString("core.undo.blockstext");
        undoBlockStyle = coreBundle.getString("core.undo.blockstyle");
        undoBlockText = coreBundle.getString("core.undo.blocktext");
        undoBlockTextBr = coreBundle.getString("core.undo.blocktextbr");
        undoCombineBlock = coreBundle.getString("core.undo.combineblock");
        undoDelBlock = coreBundle.getString("core.undo.delblock");
        undoExBlockText = coreBundle.getString("core.undo.exblocktext");
        undoGroups = coreBundle.getString("core.undo.groups");
        undoHideBlock = coreBundle.getString("core.undo.hideblock");
        undoImportSub = coreBundle.getString("core.undo.importsub");
        undoIoPoints = coreBundle.getString("core.undo.iopoints");
        undoMainText = coreBundle.getString("core.undo.maintext");
        undoMarks = coreBundle.getString("core.undo.marks");
        undoSplitBlock = coreBundle.getString("core.undo.splitblock");
        undoStyle = coreBundle.getString("core.undo.style");
        undoTracks = coreBundle.getString("core.undo.tracks");
    }
}
