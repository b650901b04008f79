/*
 * Dismiss handler of the default-launcher dialog: refreshes the settings screen's default-launcher
 * summary unless the dialog's positive button cleared the flag first.
 */
package com.jallevia.launcher;

import android.content.DialogInterface;

class AddNewAppsDialogDismissListener implements DialogInterface.OnDismissListener {
     final AddNewAppsPrefClickListener clickListener;

     AddNewAppsDialogDismissListener(AddNewAppsPrefClickListener clickListener) {
    	 this.clickListener = clickListener;
     }

     @Override
     public void onDismiss(DialogInterface dialog) {

    	 if(clickListener.launcherSetting.isUpdateDefaultLauncherSummary){
    		 clickListener.launcherSetting.setDefaultLauncherSummary(); 
    	 }
    	 // Re-arms the flag so the next dismissal refreshes the summary again.
    	 clickListener.launcherSetting.isUpdateDefaultLauncherSummary = true;
     }

}
