package app.fragments

import android.content.Intent
import android.view.View
import com.dalrerio.commons.activities.CustomizationActivity
import com.dalrerio.commons.activities.BaseSimpleActivity
import app.image.tools.UiEventLogger

internal class CustomizationClickListener(private val fragment: SettingsFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        UiEventLogger.logUiEvent("settings_act_custom_color", "click")
        // If the fragment is detached or its host is not a BaseSimpleActivity, the click only logs
        // the event.
        val activity = fragment.activity as? BaseSimpleActivity
        activity?.startActivity(Intent(activity, CustomizationActivity::class.java))
    }
}
