package app.i18n;

import locale.LocaleProvider;

import java.util.ResourceBundle;

public final class UiStrings {

    private static ResourceBundle bundle = ResourceBundle.getBundle("cn.guoqiutech.arctime.strings.other", LocaleProvider.current().variant("misc"));

    public final static String
            applyButton = bundle.getString("btn.apply"),
            cancelButton = bundle.getString("btn.cancel"),
            clearAllButton = bundle.getString("btn.clearall"),
            enableButton = bundle.getString("btn.enable"),
            noButton = bundle.getString("btn.no"),
            okButton = bundle.getString("btn.ok"),
            openButton = bundle.getString("btn.open"),
            resetButton = bundle.getString("btn.reset"),
            yesButton = bundle.getString("btn.yes"),

            closeDialog = bundle.getString("dialog.close"),

            experimental = bundle.getString("experimental"),

            atpjFile = bundle.getString("file.atpj"),
            avFile = bundle.getString("file.av"),
            imgFile = bundle.getString("file.img"),

            fixedInfo = bundle.getString("info.fixed"),
            selectedInfo = bundle.getString("info.selected"),
            language = bundle.getString("lang"),
            startingLog = bundle.getString("log.starting"),

            ffmpegMessage = bundle.getString("other.ArcTime.FFMPEG"),
            bilanMessage = bundle.getString("other.ArcTime.bilan"),
            cannotReadMessage = bundle.getString("other.ArcTime.cantread"),
            combineMessage = bundle.getString("other.ArcTime.combine"),
            confirmNewMessage = bundle.getString("other.ArcTime.confirmnew"),
            currentOpenedMessage = bundle.getString("other.ArcTime.curropened"),
            emptyTimelineMessage = bundle.getString("other.ArcTime.emptytimeline"),
            eraseMessage = bundle.getString("other.ArcTime.erase"),
            errorOpenMessage = bundle.getString("other.ArcTime.erroropen"),
            ffExecutableMessage = bundle.getString("other.ArcTime.ffexecutable"),
            ffExistMessage = bundle.getString("other.ArcTime.ffexist"),
            fileNameEncMessage = bundle.getString("other.ArcTime.filenameenc"),
            fileNotExistMessage = bundle.getString("other.ArcTime.filenotexist"),
            importMessage = bundle.getString("other.ArcTime.import"),
            importMediaCurrentMessage = bundle.getString("other.ArcTime.importmediacurr"),
            importMediaMessage = bundle.getString("other.ArcTime.importmediamsg"),
            importMediaNewMessage = bundle.getString("other.ArcTime.importmedianew"),
            importStyleMessage = bundle.getString("other.ArcTime.importstyle"),
            importTxtMessage = bundle.getString("other.ArcTime.importtxt"),
            itsRtfMessage = bundle.getString("other.ArcTime.itsrtf"),
            javaVersionMessage = bundle.getString("other.ArcTime.javaversion"),
            latestVersionMessage = bundle.getString("other.ArcTime.latestversion"),
            loadedMessage = bundle.getString("other.ArcTime.loaded"),
            loadVideoMessage = bundle.getString("other.ArcTime.loadvideo"),
            locationMessage = bundle.getString("other.ArcTime.location"),
            monoLanMessage = bundle.getString("other.ArcTime.monolan"),
            monoOrBiMessage = bundle.getString("other.ArcTime.monoorbi"),
            noAudioVideoMessage = bundle.getString("other.ArcTime.noaudiovideo"),
            noNameMessage = bundle.getString("other.ArcTime.noname"),
            openProjectMessage = bundle.getString("other.ArcTime.openproj"),
            openWithMessage = bundle.getString("other.ArcTime.openwith"),
            previewInstructionsMessage = bundle.getString("other.ArcTime.previewinstructions"),
            savedScreenshotMessage = bundle.getString("other.ArcTime.savedscreenshot"),
            saveOrNotMessage = bundle.getString("other.ArcTime.saveornot"),
            saveProjectMessage = bundle.getString("other.ArcTime.saveproject"),
            saveProject2Message = bundle.getString("other.ArcTime.saveproject2"),
            saveSuccessMessage = bundle.getString("other.ArcTime.savesuccess"),
            selectFileMessage = bundle.getString("other.ArcTime.selectfile"),
            selectLocationMessage = bundle.getString("other.ArcTime.selectloc"),
            selectProjectMessage = bundle.getString("other.ArcTime.selectproj"),
            successMessage = bundle.getString("other.ArcTime.success"),
            systemMessage = bundle.getString("other.ArcTime.system"),
            tempFolderMessage = bundle.getString("other.ArcTime.tempfolder"),
            txtMessage = bundle.getString("other.ArcTime.txt"),
            versionMessage = bundle.getString("other.ArcTime.version"),

            checkingUpdateMessage = bundle.getString("other.CheckUpdate.checking"),
            latestAlreadyMessage = bundle.getString("other.CheckUpdate.latestalready"),
            newVersionMessage = bundle.getString("other.CheckUpdate.newversion"),
            startCheckMessage = bundle.getString("other.CheckUpdate.startcheck"),
            updateMessage = bundle.getString("other.CheckUpdate.update"),
            checkVersionMessage = bundle.getString("other.CheckUpdate.version"),
            versionLocationMessage = bundle.getString("other.CheckUpdate.versionloc"),
            yeahMessage = bundle.getString("other.CheckUpdate.yeah"),

            controlPreference = bundle.getString("other.LocalPreference.controll"),
            menuHeavyPreference = bundle.getString("other.LocalPreference.menuheavy"),
            menuLightPreference = bundle.getString("other.LocalPreference.menulight"),
            preferenceWriteFailMessage = bundle.getString("other.LocalPreference.rwfail"),
            preferenceWriteSuccessMessage = bundle.getString("other.LocalPreference.rwsuccess"),

            macConfirmOpenMessage = bundle.getString("other.MacApplicationAdapter.confirmopen"),
            macOpenProjectMessage = bundle.getString("other.MacApplicationAdapter.openproj"),

            mainMediaLength = bundle.getString("other.MainMedia.length"),

            player = bundle.getString("other.Player"),

            playerManagerFailMessage = bundle.getString("other.PlayerManager.fail"),
            playerLoadSuccessMessage = bundle.getString("other.PlayerManager.loadsuccess"),
            playerNotFoundMessage = bundle.getString("other.PlayerManager.notfound"),
            playerPathMessage = bundle.getString("other.PlayerManager.path"),
            playerVersionMessage = bundle.getString("other.PlayerManager.version"),


            abnormalExitMessage = bundle.getString("other.PrepareAfterLaunch.abnormalexit"),
            autoOpenMessage = bundle.getString("other.PrepareAfterLaunch.autoopen"),
            launchParamMessage = bundle.getString("other.PrepareAfterLaunch.param"),
            tempFailMessage = bundle.getString("other.PrepareAfterLaunch.tempfail"),
            tempFolderReadyMessage = bundle.getString("other.PrepareAfterLaunch.tempfolderready"),

            recentClearMessage = bundle.getString("other.Recent.clear"),
            recentOpenDirMessage = bundle.getString("other.Recent.opendir"),
            recentSearchInfoMessage = bundle.getString("other.Recent.searchinfo"),
            recentTitle = bundle.getString("other.Recent.title"),

            abnormalSaveMessage = bundle.getString("other.Save.abnormalsave"),
            saveFailMessage = bundle.getString("other.Save.fail"),
            saveOtherMessage = bundle.getString("other.Save.other"),
            saveProcessingMessage = bundle.getString("other.Save.processing"),
            saveProjectFileMessage = bundle.getString("other.Save.projectfile"),
            saveReadOnlyMessage = bundle.getString("other.Save.readonly"),
            saveCompleteMessage = bundle.getString("other.Save.success"),
            saveTimeSpentMessage = bundle.getString("other.Save.timespent"),

            autoBackupMessage = bundle.getString("other.SaveBackup.autobackup"),
            autoSaveMessage = bundle.getString("other.SaveBackup.autosave"),
            backupDateFormat = bundle.getString("other.SaveBackup.dateformat"),

            openEncodingMessage = bundle.getString("other.Utils.openenc"),
            writeNoteMessage = bundle.getString("other.WorkspaceManager.writenote"),

            noticeDialogMessage = bundle.getString("other.dialog.notice"),
            warningDialogMessage = bundle.getString("other.dialog.warning"),

            lowerText = bundle.getString("text.lower"),
            upperText = bundle.getString("text.upper");

}
