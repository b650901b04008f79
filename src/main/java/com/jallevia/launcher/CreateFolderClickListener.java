/*
 * Overview-mode button handler that acts only while the create-folder tip is visible. It then
 * makes the workspace build a folder from the dragged views, but only if a drag controller exists
 * and allows a new folder.
 */
package com.jallevia.launcher;

import android.view.View;

class CreateFolderClickListener implements View.OnClickListener {

    private Launcher launcher;

    CreateFolderClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        if (launcher.mOverviewCreateFolderTip.getVisibility() == View.VISIBLE) {
            //判断是否允许创建新的文件夹
            if (launcher.mDragController != null && launcher.mDragController.isEnableCreateFolder(-1, true)) {
                launcher.mWorkspace.createFolderWithDragviews();
            }
        }
    }
}
