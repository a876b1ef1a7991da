package app.fragments

import android.content.Intent
import android.view.View
import com.dalrerio.commons.activities.CustomizationActivity
import app.core.commons.activities.BaseActivity
import app.image.tools.UiEventLogger

internal class CustomizationClickListener(private val fragment: SettingsFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        UiEventLogger.logUiEvent("settings_act_custom_color", "click")
        // If the fragment is detached or its host is not a BaseActivity, the click only logs
        // the event.
        val activity = fragment.activity as? BaseActivity
        activity?.startActivity(Intent(activity, CustomizationActivity::class.java))
    }
}
