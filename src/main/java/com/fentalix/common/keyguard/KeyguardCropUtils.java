package com.fentalix.common.keyguard;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fentalix.core.util.FileUtils;
import com.fentalix.core.wallpaper.store.AppPaths;

import java.io.File;

/**
 * Builds intents for the camera crop action with output files under AppPaths, and wraps one
 * KeyguardLock for the instance returned by getInstance.
 */
public class KeyguardCropUtils {
 
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock = null;
    private static KeyguardCropUtils instance; 

    public KeyguardCropUtils() {
    }

    /**
     * Only getInstance calls this. The lock is tagged with the package name.
     */
    private KeyguardCropUtils(Context context)
    {
    	keyguardLock = null;
    	keyguardManager = (KeyguardManager)(context.getSystemService("keyguard"));
    	keyguardLock = keyguardManager.newKeyguardLock(context.getPackageName());
    }
 
    /**
     * Asks for a 4:3 crop. Because "return-data" is false, the result is written to the "output"
     * file and not returned in the intent. With storage unavailable there is no "output" file.
     */
    public static Intent createCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        File tmpImageFile = getTempImageFile();
        if (tmpImageFile != null)
        	intent.putExtra("output", Uri.fromFile(tmpImageFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }
 
    public static KeyguardCropUtils getInstance(Context context) {
        if (instance == null)
        	instance = new KeyguardCropUtils(context);
        return instance;
    }
    
    /**
     * The aspect ratio and the pixel size both come from CropConfig. The result always goes to the
     * single background file, which WallpaperView reads, and nowhere with storage unavailable.
     */
    public static Intent createCropIntentWithSize(Uri uri)
    {
    	Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", CropConfig.outputWidth);
        intent.putExtra("aspectY", CropConfig.outputHeight);
        intent.putExtra("outputX", CropConfig.outputWidth);
        intent.putExtra("outputY", CropConfig.outputHeight);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        
        File outputFile = getCropOutputFile();
        if (outputFile != null)
        	intent.putExtra("output", Uri.fromFile(outputFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }
    /**
     * The numbered file that createCropIntent writes to. Returns null when storage is unavailable.
     */
    public static File getTempImageFile()
    {
    	 File file = null;
         if(CropConfig.storageAvailable)
         {
             String filePath = AppPaths.imageDir;
             AppPaths.ensureDir(filePath);
             // Numbered after the files already in the directory, skipping numbers still in use.
             // Example: with 3 files already in the directory, the name is imagePrefix + "4.png".
             int fileCount = FileUtils.listFiles(AppPaths.imageDir).length + 1;	
             while (new File(filePath + "/" + AppPaths.imagePrefix + fileCount + ".png").exists())
             	fileCount++;
         	 file = new File(filePath + "/" + AppPaths.imagePrefix+ fileCount +  ".png");
         }
         return file;
    }
    /**
     * The path is fixed, so each crop replaces the previous background. Returns null when storage
     * is unavailable.
     */
    public static File getCropOutputFile()
    {
       File file = null;
       if(CropConfig.storageAvailable)
       {
    	   String filePath = AppPaths.backgroundDir;
           AppPaths.ensureDir(filePath);
           file = new File(filePath + "/" + AppPaths.backgroundName + ".jpg");
       }
       return file; 
    }
    
    
    /**
     * Returns false when keyguardManager is null, as on an instance made with the public
     * constructor.
     */
    private boolean isKeyguardRestricted()
    {
        boolean flag;
        if(keyguardManager != null)
            flag = keyguardManager.inKeyguardRestrictedInputMode();
        else
            flag = false;
        return flag;
    }
 
    /**
     * Uses the lock from the private constructor. Call reenableKeyguard on this same instance to
     * undo it.
     */
    public final void disableKeyguard()
    {
        keyguardLock.disableKeyguard();
    }
 
    public final void reenableKeyguard()
    {
        keyguardLock.reenableKeyguard();
    }
 
}
