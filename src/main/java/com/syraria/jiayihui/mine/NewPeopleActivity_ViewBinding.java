/*
 * Butter Knife view binding for NewPeopleActivity. It finds eleven views by resource ID, either
 * under the window's decor view or under a given root, and assigns them to the activity's fields.
 * unbind may be called once: it detaches the target and sets every one of those fields to null.
 */
package com.syraria.jiayihui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class NewPeopleActivity_ViewBinding implements Unbinder {
  private NewPeopleActivity target;

  @UiThread
  public NewPeopleActivity_ViewBinding(NewPeopleActivity target) {
    // Delegates with the decor view as the root, which holds the views from setContentView, so the
    // activity's layout has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPeopleActivity_ViewBinding(NewPeopleActivity target, View source) {
    this.target = target;

    // A missing ID or a view of another class makes the lookup throw, and the message names the
    // field given in quotes.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_subright = Utils.findRequiredViewAsType(source, R.id.title_subright, "field 'title_subright'", TextView.class);
    target.people_relation = Utils.findRequiredViewAsType(source, R.id.people_relation, "field 'people_relation'", TextView.class);
    target.people_sex = Utils.findRequiredViewAsType(source, R.id.people_sex, "field 'people_sex'", TextView.class);
    target.people_date = Utils.findRequiredViewAsType(source, R.id.people_date, "field 'people_date'", TextView.class);
    // The field named save gets the view with ID R.id.save, which is not prefixed like the other
    // people_ views.
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.people_name = Utils.findRequiredViewAsType(source, R.id.people_name, "field 'people_name'", TextView.class);
    target.people_id = Utils.findRequiredViewAsType(source, R.id.people_id, "field 'people_id'", TextView.class);
    target.people_phone = Utils.findRequiredViewAsType(source, R.id.people_phone, "field 'people_phone'", TextView.class);
    target.new_icon = Utils.findRequiredViewAsType(source, R.id.new_icon, "field 'new_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPeopleActivity target = this.target;
    // Clearing this.target first means a repeated unbind finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven fields bound above are reset, so the activity keeps no view references after
    // unbinding.
    target.title_tv = null;
    target.title_back = null;
    target.title_subright = null;
    target.people_relation = null;
    target.people_sex = null;
    target.people_date = null;
    target.save = null;
    target.people_name = null;
    target.people_id = null;
    target.people_phone = null;
    target.new_icon = null;
  }
}
