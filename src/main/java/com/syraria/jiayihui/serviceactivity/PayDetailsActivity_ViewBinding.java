/*
 * Fills the view fields of PayDetailsActivity by looking up each one by resource id under a root
 * view, and later clears all of those same fields through unbind. The one-argument constructor
 * takes the window's decor view as that root and passes it to the two-argument constructor. That
 * constructor performs every lookup in one pass, in declaration order. Every lookup is required,
 * so the layout must hold each listed id with a widget of the stated class, or construction
 * throws. The target reference is the only state this object keeps, and unbind consumes it, so one
 * instance can be unbound only once.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

/**
 * Implements Unbinder so whoever holds this object can later release the activity's views through
 * unbind without knowing the activity type.
 */
public class PayDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set in the constructor and reset to null by
   * unbind, which uses that null to detect a repeated call.
   */
  private PayDetailsActivity target;

  /**
   * Runs on the UI thread, as the annotation marks. It reads getWindow() and searches the decor
   * view, so the activity's content must already be in place. If the layout has not been set, the
   * first required lookup finds nothing and throws.
   */
  @UiThread
  public PayDetailsActivity_ViewBinding(PayDetailsActivity target) {
    // Delegates so both entry points share one binding path. A null target fails here with a
    // NullPointerException before any field is touched.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets the caller choose the root to search, so any view tree that contains all of the ids below
   * will do. The lookups look only beneath source, not through the activity itself.
   */
  @UiThread
  public PayDetailsActivity_ViewBinding(PayDetailsActivity target, View source) {
    // Stored before the lookups start. If a lookup throws partway through, the fields assigned
    // before it keep their views and the rest are left untouched, so a failed construction leaves
    // the activity partly bound.
    this.target = target;

    // Each call finds the view with the given id under source, casts it to the given class and
    // returns it. A missing id or a view of the wrong class raises an IllegalStateException whose
    // message names the quoted field. The quoted text serves only that error report, so it should
    // match the field it describes.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // title_back and title_right are bound as ImageView, so their layout elements must be
    // ImageView or a subclass. A different view type there fails the cast at bind time, not later
    // at first use.
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    // The top_re and pay_re groups, along with pay_hint, pay_xun, pay_hui and pay_btn_re, are
    // bound as RelativeLayout. Switching any of them to another container class in the layout
    // makes binding throw for the whole screen.
    target.top_re = Utils.findRequiredViewAsType(source, R.id.top_re, "field 'top_re'", RelativeLayout.class);
    target.top_re2 = Utils.findRequiredViewAsType(source, R.id.top_re2, "field 'top_re2'", RelativeLayout.class);
    target.top_re3 = Utils.findRequiredViewAsType(source, R.id.top_re3, "field 'top_re3'", RelativeLayout.class);
    target.top_re4 = Utils.findRequiredViewAsType(source, R.id.top_re4, "field 'top_re4'", RelativeLayout.class);
    target.top_re5 = Utils.findRequiredViewAsType(source, R.id.top_re5, "field 'top_re5'", RelativeLayout.class);
    // The field top has its own id, separate from top_re through top_re5 and from top_money
    // further down; each lookup is independent.
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.pay_re = Utils.findRequiredViewAsType(source, R.id.pay_re, "field 'pay_re'", RelativeLayout.class);
    target.pay_re2 = Utils.findRequiredViewAsType(source, R.id.pay_re2, "field 'pay_re2'", RelativeLayout.class);
    target.pay_re3 = Utils.findRequiredViewAsType(source, R.id.pay_re3, "field 'pay_re3'", RelativeLayout.class);
    target.pay_re4 = Utils.findRequiredViewAsType(source, R.id.pay_re4, "field 'pay_re4'", RelativeLayout.class);
    target.pay_re5 = Utils.findRequiredViewAsType(source, R.id.pay_re5, "field 'pay_re5'", RelativeLayout.class);
    target.pay_re6 = Utils.findRequiredViewAsType(source, R.id.pay_re6, "field 'pay_re6'", RelativeLayout.class);
    target.pay_re7 = Utils.findRequiredViewAsType(source, R.id.pay_re7, "field 'pay_re7'", RelativeLayout.class);
    target.pay_re8 = Utils.findRequiredViewAsType(source, R.id.pay_re8, "field 'pay_re8'", RelativeLayout.class);
    target.pay_re9 = Utils.findRequiredViewAsType(source, R.id.pay_re9, "field 'pay_re9'", RelativeLayout.class);
    target.pay_re10 = Utils.findRequiredViewAsType(source, R.id.pay_re10, "field 'pay_re10'", RelativeLayout.class);
    target.pay_re12 = Utils.findRequiredViewAsType(source, R.id.pay_re12, "field 'pay_re12'", RelativeLayout.class);
    target.pay_re13 = Utils.findRequiredViewAsType(source, R.id.pay_re13, "field 'pay_re13'", RelativeLayout.class);
    target.pay_re14 = Utils.findRequiredViewAsType(source, R.id.pay_re14, "field 'pay_re14'", RelativeLayout.class);
    target.pay_re15 = Utils.findRequiredViewAsType(source, R.id.pay_re15, "field 'pay_re15'", RelativeLayout.class);
    target.pay_re16 = Utils.findRequiredViewAsType(source, R.id.pay_re16, "field 'pay_re16'", RelativeLayout.class);
    target.pay_re17 = Utils.findRequiredViewAsType(source, R.id.pay_re17, "field 'pay_re17'", RelativeLayout.class);
    target.pay_hint = Utils.findRequiredViewAsType(source, R.id.pay_hint, "field 'pay_hint'", RelativeLayout.class);
    target.pay_xun = Utils.findRequiredViewAsType(source, R.id.pay_xun, "field 'pay_xun'", RelativeLayout.class);
    target.pay_hui = Utils.findRequiredViewAsType(source, R.id.pay_hui, "field 'pay_hui'", RelativeLayout.class);
    target.pay_btn_re = Utils.findRequiredViewAsType(source, R.id.pay_btn_re, "field 'pay_btn_re'", RelativeLayout.class);
    // From here through btn_complete every binding is a TextView except hint_icon, so the activity
    // can call text methods on these fields without a cast.
    target.status_pay_name = Utils.findRequiredViewAsType(source, R.id.status_pay_name, "field 'status_pay_name'", TextView.class);
    target.pay_cancel = Utils.findRequiredViewAsType(source, R.id.pay_cancel, "field 'pay_cancel'", TextView.class);
    target.pay_pay = Utils.findRequiredViewAsType(source, R.id.pay_pay, "field 'pay_pay'", TextView.class);
    target.pay_sign = Utils.findRequiredViewAsType(source, R.id.pay_sign, "field 'pay_sign'", TextView.class);
    target.pay_time = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'pay_time'", TextView.class);
    target.pay_time2 = Utils.findRequiredViewAsType(source, R.id.pay_time2, "field 'pay_time2'", TextView.class);
    target.pay_way = Utils.findRequiredViewAsType(source, R.id.pay_way, "field 'pay_way'", TextView.class);
    target.pay_money = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", TextView.class);
    target.pay_money2 = Utils.findRequiredViewAsType(source, R.id.pay_money2, "field 'pay_money2'", TextView.class);
    target.pay_name = Utils.findRequiredViewAsType(source, R.id.pay_name, "field 'pay_name'", TextView.class);
    target.pay_name2 = Utils.findRequiredViewAsType(source, R.id.pay_name2, "field 'pay_name2'", TextView.class);
    target.pay_phone = Utils.findRequiredViewAsType(source, R.id.pay_phone, "field 'pay_phone'", TextView.class);
    target.pay_phone2 = Utils.findRequiredViewAsType(source, R.id.pay_phone2, "field 'pay_phone2'", TextView.class);
    target.status_name = Utils.findRequiredViewAsType(source, R.id.status_name, "field 'status_name'", TextView.class);
    target.combo_money = Utils.findRequiredViewAsType(source, R.id.combo_money, "field 'combo_money'", TextView.class);
    target.combo_name = Utils.findRequiredViewAsType(source, R.id.combo_name, "field 'combo_name'", TextView.class);
    target.teacher_name1 = Utils.findRequiredViewAsType(source, R.id.teacher_name1, "field 'teacher_name1'", TextView.class);
    target.teacher_name2 = Utils.findRequiredViewAsType(source, R.id.teacher_name2, "field 'teacher_name2'", TextView.class);
    target.pay_add = Utils.findRequiredViewAsType(source, R.id.pay_add, "field 'pay_add'", TextView.class);
    target.pay_add_time = Utils.findRequiredViewAsType(source, R.id.pay_add_time, "field 'pay_add_time'", TextView.class);
    target.teacher_to_name_tv = Utils.findRequiredViewAsType(source, R.id.teacher_to_name_tv, "field 'teacher_to_name_tv'", TextView.class);
    target.teacher_to_name = Utils.findRequiredViewAsType(source, R.id.teacher_to_name, "field 'teacher_to_name'", TextView.class);
    target.teacher_to_sex = Utils.findRequiredViewAsType(source, R.id.teacher_to_sex, "field 'teacher_to_sex'", TextView.class);
    target.teacher_to_sex_tv = Utils.findRequiredViewAsType(source, R.id.teacher_to_sex_tv, "field 'teacher_to_sex_tv'", TextView.class);
    target.teacher_to_phone = Utils.findRequiredViewAsType(source, R.id.teacher_to_phone, "field 'teacher_to_phone'", TextView.class);
    target.teacher_to_phone_tv = Utils.findRequiredViewAsType(source, R.id.teacher_to_phone_tv, "field 'teacher_to_phone_tv'", TextView.class);
    target.pay_time_tv = Utils.findRequiredViewAsType(source, R.id.pay_time_tv, "field 'pay_time_tv'", TextView.class);
    target.hosp_name = Utils.findRequiredViewAsType(source, R.id.hosp_name, "field 'hosp_name'", TextView.class);
    target.hosp_time1 = Utils.findRequiredViewAsType(source, R.id.hosp_time1, "field 'hosp_time1'", TextView.class);
    target.hosp_time2 = Utils.findRequiredViewAsType(source, R.id.hosp_time2, "field 'hosp_time2'", TextView.class);
    target.hosp_time3 = Utils.findRequiredViewAsType(source, R.id.hosp_time3, "field 'hosp_time3'", TextView.class);
    target.hos_add = Utils.findRequiredViewAsType(source, R.id.hos_add, "field 'hos_add'", TextView.class);
    target.report_id = Utils.findRequiredViewAsType(source, R.id.report_id, "field 'report_id'", TextView.class);
    target.report_add = Utils.findRequiredViewAsType(source, R.id.report_add, "field 'report_add'", TextView.class);
    target.inter_name = Utils.findRequiredViewAsType(source, R.id.inter_name, "field 'inter_name'", TextView.class);
    target.inter_time = Utils.findRequiredViewAsType(source, R.id.inter_time, "field 'inter_time'", TextView.class);
    target.get_name = Utils.findRequiredViewAsType(source, R.id.get_name, "field 'get_name'", TextView.class);
    target.get_phone = Utils.findRequiredViewAsType(source, R.id.get_phone, "field 'get_phone'", TextView.class);
    target.get_add = Utils.findRequiredViewAsType(source, R.id.get_add, "field 'get_add'", TextView.class);
    target.doctor_tv = Utils.findRequiredViewAsType(source, R.id.doctor_tv, "field 'doctor_tv'", TextView.class);
    target.doctor_name = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctor_name'", TextView.class);
    target.doctor_phone = Utils.findRequiredViewAsType(source, R.id.doctor_phone, "field 'doctor_phone'", TextView.class);
    target.doctor_tv2 = Utils.findRequiredViewAsType(source, R.id.doctor_tv2, "field 'doctor_tv2'", TextView.class);
    target.hui_add_tv = Utils.findRequiredViewAsType(source, R.id.hui_add_tv, "field 'hui_add_tv'", TextView.class);
    target.hui_add = Utils.findRequiredViewAsType(source, R.id.hui_add, "field 'hui_add'", TextView.class);
    target.report_read = Utils.findRequiredViewAsType(source, R.id.report_read, "field 'report_read'", TextView.class);
    target.report_read_time = Utils.findRequiredViewAsType(source, R.id.report_read_time, "field 'report_read_time'", TextView.class);
    target.top_money = Utils.findRequiredViewAsType(source, R.id.top_money, "field 'top_money'", TextView.class);
    target.report_cd = Utils.findRequiredViewAsType(source, R.id.report_cd, "field 'report_cd'", TextView.class);
    target.report_send = Utils.findRequiredViewAsType(source, R.id.report_send, "field 'report_send'", TextView.class);
    target.send_id = Utils.findRequiredViewAsType(source, R.id.send_id, "field 'send_id'", TextView.class);
    target.report_get = Utils.findRequiredViewAsType(source, R.id.report_get, "field 'report_get'", TextView.class);
    target.divide = Utils.findRequiredViewAsType(source, R.id.divide, "field 'divide'", TextView.class);
    target.hint_tv_tv = Utils.findRequiredViewAsType(source, R.id.hint_tv_tv, "field 'hint_tv_tv'", TextView.class);
    // hint_icon is the one ImageView in this run of text fields, so its layout element must be an
    // ImageView or subclass.
    target.hint_icon = Utils.findRequiredViewAsType(source, R.id.hint_icon, "field 'hint_icon'", ImageView.class);
    target.pay_time_down = Utils.findRequiredViewAsType(source, R.id.pay_time_down, "field 'pay_time_down'", TextView.class);
    target.xun_time = Utils.findRequiredViewAsType(source, R.id.xun_time, "field 'xun_time'", TextView.class);
    target.xun_time_tv = Utils.findRequiredViewAsType(source, R.id.xun_time_tv, "field 'xun_time_tv'", TextView.class);
    target.btn_complete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btn_complete'", TextView.class);
    // These five btn_re fields are RelativeLayout containers, while the btn_ fields around them
    // are TextView. The class argument, not the name, decides what the layout must supply at each
    // id.
    target.btn_re6 = Utils.findRequiredViewAsType(source, R.id.btn_re6, "field 'btn_re6'", RelativeLayout.class);
    target.btn_re = Utils.findRequiredViewAsType(source, R.id.btn_re, "field 'btn_re'", RelativeLayout.class);
    target.btn_re2 = Utils.findRequiredViewAsType(source, R.id.btn_re2, "field 'btn_re2'", RelativeLayout.class);
    target.btn_re3 = Utils.findRequiredViewAsType(source, R.id.btn_re3, "field 'btn_re3'", RelativeLayout.class);
    target.btn_re4 = Utils.findRequiredViewAsType(source, R.id.btn_re4, "field 'btn_re4'", RelativeLayout.class);
    target.btn_opp = Utils.findRequiredViewAsType(source, R.id.btn_opp, "field 'btn_opp'", TextView.class);
    target.btn_sele = Utils.findRequiredViewAsType(source, R.id.btn_sele, "field 'btn_sele'", TextView.class);
    target.btn_consult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'btn_consult'", TextView.class);
    target.btn_report = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'btn_report'", TextView.class);
    target.btn_sele2 = Utils.findRequiredViewAsType(source, R.id.btn_sele2, "field 'btn_sele2'", TextView.class);
    target.btn_input = Utils.findRequiredViewAsType(source, R.id.btn_input, "field 'btn_input'", TextView.class);
    target.btn_order = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btn_order'", TextView.class);
    target.btn_order2 = Utils.findRequiredViewAsType(source, R.id.btn_order2, "field 'btn_order2'", TextView.class);
    target.btn_report2 = Utils.findRequiredViewAsType(source, R.id.btn_report2, "field 'btn_report2'", TextView.class);
    target.btn_report3 = Utils.findRequiredViewAsType(source, R.id.btn_report3, "field 'btn_report3'", TextView.class);
    target.btn_get = Utils.findRequiredViewAsType(source, R.id.btn_get, "field 'btn_get'", TextView.class);
    target.btn_again = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btn_again'", TextView.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", TextView.class);
    target.hint_tv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'hint_tv'", TextView.class);
    target.hint_tv_hui = Utils.findRequiredViewAsType(source, R.id.hint_tv_hui, "field 'hint_tv_hui'", TextView.class);
    target.xun_hui_tv = Utils.findRequiredViewAsType(source, R.id.xun_hui_tv, "field 'xun_hui_tv'", TextView.class);
    target.xun_add = Utils.findRequiredViewAsType(source, R.id.xun_add, "field 'xun_add'", TextView.class);
    target.combo_submoney = Utils.findRequiredViewAsType(source, R.id.combo_submoney, "field 'combo_submoney'", TextView.class);
    target.pay_time_xiadan = Utils.findRequiredViewAsType(source, R.id.pay_time_xiadan, "field 'pay_time_xiadan'", TextView.class);
    target.btn_buy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btn_buy'", TextView.class);
    target.btn_buy2 = Utils.findRequiredViewAsType(source, R.id.btn_buy2, "field 'btn_buy2'", TextView.class);
    // timeView is the only field here whose name differs from its id, which is time. The error
    // message quotes the field name, so a failed lookup reports timeView, not time.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the member be cleared before the field resets run, while the resets
    // still reach the same activity.
    PayDetailsActivity target = this.target;
    // A second call fails here, because the first call set the member to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets, so the guard above catches every later call on this instance.
    this.target = null;

    // Each field assigned in the constructor is reset here, in the same order. Adding or removing
    // a binding in one place needs the matching change in the other, or the activity keeps a stale
    // reference to a view after unbind.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.top_re = null;
    target.top_re2 = null;
    target.top_re3 = null;
    target.top_re4 = null;
    target.top_re5 = null;
    target.top = null;
    target.pay_re = null;
    target.pay_re2 = null;
    target.pay_re3 = null;
    target.pay_re4 = null;
    target.pay_re5 = null;
    target.pay_re6 = null;
    target.pay_re7 = null;
    target.pay_re8 = null;
    target.pay_re9 = null;
    target.pay_re10 = null;
    target.pay_re12 = null;
    target.pay_re13 = null;
    target.pay_re14 = null;
    target.pay_re15 = null;
    target.pay_re16 = null;
    target.pay_re17 = null;
    target.pay_hint = null;
    target.pay_xun = null;
    target.pay_hui = null;
    target.pay_btn_re = null;
    target.status_pay_name = null;
    target.pay_cancel = null;
    target.pay_pay = null;
    target.pay_sign = null;
    target.pay_time = null;
    target.pay_time2 = null;
    target.pay_way = null;
    target.pay_money = null;
    target.pay_money2 = null;
    target.pay_name = null;
    target.pay_name2 = null;
    target.pay_phone = null;
    target.pay_phone2 = null;
    target.status_name = null;
    target.combo_money = null;
    target.combo_name = null;
    target.teacher_name1 = null;
    target.teacher_name2 = null;
    target.pay_add = null;
    target.pay_add_time = null;
    target.teacher_to_name_tv = null;
    target.teacher_to_name = null;
    target.teacher_to_sex = null;
    target.teacher_to_sex_tv = null;
    target.teacher_to_phone = null;
    target.teacher_to_phone_tv = null;
    target.pay_time_tv = null;
    target.hosp_name = null;
    target.hosp_time1 = null;
    target.hosp_time2 = null;
    target.hosp_time3 = null;
    target.hos_add = null;
    target.report_id = null;
    target.report_add = null;
    target.inter_name = null;
    target.inter_time = null;
    target.get_name = null;
    target.get_phone = null;
    target.get_add = null;
    target.doctor_tv = null;
    target.doctor_name = null;
    target.doctor_phone = null;
    target.doctor_tv2 = null;
    target.hui_add_tv = null;
    target.hui_add = null;
    target.report_read = null;
    target.report_read_time = null;
    target.top_money = null;
    target.report_cd = null;
    target.report_send = null;
    target.send_id = null;
    target.report_get = null;
    target.divide = null;
    target.hint_tv_tv = null;
    target.hint_icon = null;
    target.pay_time_down = null;
    target.xun_time = null;
    target.xun_time_tv = null;
    target.btn_complete = null;
    target.btn_re6 = null;
    target.btn_re = null;
    target.btn_re2 = null;
    target.btn_re3 = null;
    target.btn_re4 = null;
    target.btn_opp = null;
    target.btn_sele = null;
    target.btn_consult = null;
    target.btn_report = null;
    target.btn_sele2 = null;
    target.btn_input = null;
    target.btn_order = null;
    target.btn_order2 = null;
    target.btn_report2 = null;
    target.btn_report3 = null;
    target.btn_get = null;
    target.btn_again = null;
    target.btn_send = null;
    target.hint_tv = null;
    target.hint_tv_hui = null;
    target.xun_hui_tv = null;
    target.xun_add = null;
    target.combo_submoney = null;
    target.pay_time_xiadan = null;
    target.btn_buy = null;
    target.btn_buy2 = null;
    // After this line every field bound above is null. Activity code that touches any of them
    // after unbind will throw NullPointerException.
    target.timeView = null;
  }
}
