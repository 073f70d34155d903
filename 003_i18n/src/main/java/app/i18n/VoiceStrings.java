package app.i18n;

import locale.LocaleProvider;

import java.util.ResourceBundle;

public final class VoiceStrings {

    private static ResourceBundle bundle = ResourceBundle.getBundle("cn.guoqiutech.arctime.strings.voice", LocaleProvider.current().variant("voice"));

    public final static String
            markedPoint = bundle.getString("voice.VadCore.markedpoint"),
            timeline = bundle.getString("voice.VadCore.timeline"),
            audioSignal = bundle.getString("voice.VadDialog.audiosignal"),
            durationIncrease = bundle.getString("voice.VadDialog.durationincrease"),
            early = bundle.getString("voice.VadDialog.early"),
            fineAdjustment = bundle.getString("voice.VadDialog.fineadjustment"),
            longestDuration = bundle.getString("voice.VadDialog.longestduration"),
            millisecond = bundle.getString("voice.VadDialog.millisecond");

    static {
        // Value is unused; the lookup still fails if the key is missing.
        bundle.getString("voice.VadDialog.millisecond3");
    }

    public final static String
            roughAdjustment = bundle.getString("voice.VadDialog.roughadjustment"),
            shortestDuration = bundle.getString("voice.VadDialog.shortestduration"),
            thresholdAlgorithm = bundle.getString("voice.VadDialog.thresholdalgorithm");

}
