/*
 * Click handler on the tools screen that logs the "tools_act_crop_image" event and then starts
 * CropImageActivity2; requireContext throws if the fragment is not attached.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrerio.scanner.activities.CropImageActivity2;

import app.image.tools.UiEventLogger;

public final class CropImageOpenListener implements View.OnClickListener {
    public final ToolsFragment host;

    public CropImageOpenListener(ToolsFragment toolsFragment) {
        this.host = toolsFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.host;
        UiEventLogger.logUiEvent("tools_act_crop_image", "click");
        fragment.startActivity(new Intent(fragment.requireContext(), CropImageActivity2.class));
    }
}
