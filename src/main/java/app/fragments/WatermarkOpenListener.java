/*
 * Click handler on the tools screen that logs "tools_act_add_watermark" and starts
 * AddWatermarkActivity; requireContext throws if the fragment is not attached.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrerio.scanner.activities.AddWatermarkActivity;

import app.image.tools.UiEventLogger;

public final class WatermarkOpenListener implements View.OnClickListener {
    public final ToolsFragment host;

    public WatermarkOpenListener(ToolsFragment toolsFragment) {
        this.host = toolsFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.host;
        UiEventLogger.logUiEvent("tools_act_add_watermark", "click");
        fragment.startActivity(new Intent(fragment.requireContext(), AddWatermarkActivity.class));
    }
}
