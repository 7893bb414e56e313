import android.app.Activity;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.Helpers;
import com.ideaworks3d.marmalade.LoaderAPI;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.garbevel.downloader.DownloaderActivity;

import java.util.ArrayList;
import java.util.List;

class ExpansionFiles {
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;
        
        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
    
    /**
     * Static, so entries added through any instance are seen by all; created lazily on the first
     * add, and duplicates are kept as separate entries.
     */
    private static List<XAPKFile> xAPKS = null;
    
    public void ExpansionFilesAddFile(boolean isMain, int fileVersion, long fileSize) {
		if (xAPKS == null) {
			xAPKS = new ArrayList<XAPKFile>();
		}
		xAPKS.add(new XAPKFile(isMain, fileVersion, fileSize));
    }

    public boolean ExpansionFilesDelivered() {
    	// Stays false when there is no loader activity, so a missing activity reads as "not
    	// delivered".
    	boolean delivered = false;
		LoaderActivity mainActivity = LoaderAPI.getActivity();
		if (mainActivity != null) {
			delivered = true;
			if (xAPKS != null) {
				for (XAPKFile xf : xAPKS) {
					String filename = Helpers.getExpansionAPKFileName(mainActivity, xf.mIsMain, xf.mFileVersion);
					// Each result overwrites delivered, and the break keeps it false at the first
					// file missing or of the wrong size; with entries A and B, true is returned
					// only if both exist with their recorded sizes.
					delivered = Helpers.doesFileExist(mainActivity, filename, xf.mFileSize, false);
					if (!delivered) {
						break;
					}
				}
			}
		}
        return delivered;
    }
    
    public String ExpansionFilesMainPath() {
    	String mnPath = null;
		LoaderActivity mainActivity = LoaderAPI.getActivity();
		if (mainActivity != null) {
			// The first entry flagged main wins; null is returned if none is flagged or there is
			// no activity.
			for (XAPKFile xf : xAPKS) {
				if (xf.mIsMain) {
					String filename = Helpers.getExpansionAPKFileName(mainActivity, xf.mIsMain, xf.mFileVersion);
    				mnPath = Helpers.generateSaveFileName(mainActivity, filename);
    				mnPath = "raw://" + mnPath;
    				break;
    			}
			}
		}
        return mnPath;
    }
    
    public String ExpansionFilesPatchPath() {
    	String ptPath = null;
		LoaderActivity mainActivity = LoaderAPI.getActivity();
		if (mainActivity != null) {
    		for (XAPKFile xf : xAPKS) {
    			// Any entry not flagged main counts as the patch; the first such entry wins.
    			if (!xf.mIsMain) {
					String filename = Helpers.getExpansionAPKFileName(mainActivity, xf.mIsMain, xf.mFileVersion);
    				ptPath = Helpers.generateSaveFileName(mainActivity, filename);
    				ptPath = "raw://" + ptPath;
    				break;
    			}
    		}
		}
        return ptPath;
    }
    
    public void ExpansionFilesStartDownload() {
		Activity mainActivity = LoaderAPI.getActivity();
		if (mainActivity != null) {
	        Intent intent = new Intent(mainActivity, DownloaderActivity.class);
	        mainActivity.startActivityForResult(intent, 0);
		}
    }
}
