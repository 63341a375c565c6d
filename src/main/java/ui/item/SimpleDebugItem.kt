/*
 * A simple row for the debugger list. It inflates a fixed layout, indents it by nesting level,
 * hands the view to bindView for its content, and forwards clicks to clickAction.
 */
package ui.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixtafen.debugger.item.DebuggerItem
import com.ixtafen.policy.R
import org.json.JSONObject

class SimpleDebugItem(
    private val bindView: Function1<View, Unit>,
    base: Function1<Context, Unit>? = null,
    private var clickAction: Function1<Context, Unit>? = null
) : DebuggerItem(base), View.OnClickListener {

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.ew_policy_debugger_item_simple, parent, false)
    }

    override fun onBindView(view: View) {
        // Indent the row by its nesting level
        view.setPadding(view.paddingRight * (level()+1), 0, view.paddingRight, 0)
        view.setOnClickListener(this)
        bindView(view)
    }

    override fun writeJson(parent: JSONObject) {
    }

    override fun viewType(): Int {
        return 1
    }

    override fun onClick(v: View?) {
        // Acts only when the view's tag is this item.
        if(v == null || v.tag != this) return
        clickAction?.invoke(v.context)
    }

}
