/*
 * Shares an image or video file plus optional text through an ACTION_SEND intent, passing the file
 * as a FileProvider content URI. shareTo maps a clicked view id either to a share aimed at one app
 * package or to the open system chooser. startShare builds the intent and returns whether a share
 * activity was launched, showing the msgId toast when no installed activity matches the requested
 * package.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import ixtafen.com.pixelcoloring.R;

import java.io.File;
import java.util.List;

public abstract class ShareHelper {
    public static boolean share(int sourceId, Context context, String pngPath, String name){
        return shareTo(sourceId, context, pngPath, null, name);
    }

    public static boolean shareTo(int sourceId, Context context, String pngPath, String videoPath, String name) {
        if(sourceId == R.id.share_ins){
            return startShare("com.instagram.android", R.string.ins_not_install, context, pngPath, videoPath, null);
        }else if(sourceId == R.id.share_more){
            return startShare(null, 0, context, pngPath, videoPath, name);
        }
        // Any id other than the two share buttons returns false without starting anything.
        return false;
    }

    public static boolean startShare(String packageName, int msgId, Context context, String pngPath, String videoPath, String name) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type follows the payload: video wins over image when both paths are set, and
        // text/plain is appended when a name is sent along.
        if(pngPath != null || videoPath != null) {
            if(name == null){
                if(videoPath != null){
                    intent.setType("video/mp4");
                }else{
                    intent.setType("image/png");
                }
            }else{
                if(videoPath != null){
                    intent.setType("video/mp4;text/plain");
                }else{
                    intent.setType("image/png;text/plain");
                }
            }
        }else {
            intent.setType("text/plain");
        }

        if(pngPath != null || videoPath != null){
            String path = videoPath == null ? pngPath : videoPath;
            // The file is wrapped in a content URI under the authority string from resources;
            // FileProvider's configured paths must cover its location or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.authorities), new File(path));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        if(name != null){
            intent.putExtra(Intent.EXTRA_TEXT, name);
        }

        if(packageName != null){
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);

            boolean find = false;
            if (!matches.isEmpty()) {
                for(ResolveInfo info : matches) {
                    // Matching is a substring test on the lowercased package or activity name, so
                    // packageName must be lowercase; the first match is pinned with setPackage and
                    // launched through the chooser.
                    if (info.activityInfo.packageName.toLowerCase().contains(packageName) || info.activityInfo.name.toLowerCase().contains(packageName)) {
                        find = true;
                        intent.setPackage(info.activityInfo.packageName);
                        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_work)));
                        break;
                    }
                }
            }

            if(!find) {
                Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
            }

            // False means no installed activity matched, and the toast has already been shown.
            return find;
        }else{
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_work)));
            return true;
        }
    }
}
