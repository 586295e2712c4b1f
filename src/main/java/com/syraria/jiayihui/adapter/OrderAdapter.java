/*
 * Binds a list of order records to rows of the order_item layout for an Android list view. getView
 * picks one of four ways to fill a row from the order's service id and type: a customer name, a
 * description, an amount, a time and a picture. It then sets a status label from the order's
 * status id. Row views are recycled through a ViewHolder kept in the view tag, so each branch
 * rewrites the fields it uses. The shared ImageLoader fetches remote cover pictures asynchronously
 * into the recycled row.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.AllOrderBean;
import com.syraria.jiayihui.utils.BigDecimalUtils;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * The host view calls getCount, then getView for each visible position. The list must therefore
 * stay non-null, and its size must not change between those calls unless the host is told through
 * the usual BaseAdapter notification.
 */
public class OrderAdapter extends BaseAdapter {
    /**
     * Orders in display order. Position n in getView always reads mList.get(n), so the list order
     * is the row order.
     */
    private List<AllOrderBean.DBean> mList;
    private Context context;
    /**
     * One loader instance from getInstance is shared by all rows. Each displayImage call below
     * queues an asynchronous load into a row's icon view.
     */
    private ImageLoader myImageloader=ImageLoader.getInstance();
    /**
     * The list reference is stored, not copied, so changes the caller makes to it appear on the
     * next redraw. The context is used only to inflate rows.
     */
    public OrderAdapter(Context context,List<AllOrderBean.DBean> mList) {
        this.mList=mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count is the list size. An empty list yields no rows, so getView is never
        // called.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw DBean, so callers must cast it. A position outside the list throws from
        // List.get.
        return mList!=null?mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids match the same order only while the list keeps
        // its order.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        final ViewHolder holder;
        // A recycled row already has its holder from the setTag call below, so no view lookups are
        // repeated.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            // With a null parent, the layout's root layout parameters are not applied by the
            // inflater. The list view supplies its own.
            view = View.inflate(context, R.layout.order_item, null);
            holder = new ViewHolder();
            // Each findViewById runs once per inflated view. Later binds reuse these references
            // through the tag.
            holder.order_title = (TextView) view.findViewById(R.id.order_title);
            holder.order_title_time = (TextView) view.findViewById(R.id.order_title_time);
            holder.order_time = (TextView) view.findViewById(R.id.order_time);
            holder.order_name = (TextView) view.findViewById(R.id.order_name);
            holder.order_money= (TextView) view.findViewById(R.id.order_money);
            holder.order_content = (TextView) view.findViewById(R.id.order_content);
            holder.order_icon = (ImageView) view.findViewById(R.id.order_icon);
            holder.order_user_icon = (ImageView) view.findViewById(R.id.order_user_icon);


            // The tag links the holder to this view. The cast on the recycle path depends on every
            // row view coming from this method.
            view.setTag(holder);
        }
        AllOrderBean.DBean order = mList.get(position);

        String created_at = order.getCreated_at();
        String subject = order.getSubject();
        // payment_fee is read for every order but only the last branch shows it.
        int payment_fee = order.getPayment_fee();
        // extra is dereferenced at once, so a null extra fails here for any branch.
        AllOrderBean.DBean.ExtraBean extra = order.getExtra();
        // Read for every order, but dereferenced only in the last branch. The "团单" branch reads
        // the family again through extra.getFamily().
        final AllOrderBean.DBean.ExtraBean.FamilyBean family = extra.getFamily();
        // The order of these tests decides the branch. Service 9 is checked first, then service 5
        // only when the type is "团单", then service 23. All other orders go to the last branch,
        // including service 5 with any other type and service 24.
        if (9==extra.getService().getId()){
            // These rows show the service package's name, price and cover instead of the order
            // subject and payment_fee.
            String name = extra.getService_package().getName();
            int price = extra.getService_package().getPrice();
            String cover = extra.getService_package().getCover();

            // Empty text at size 1 hides the name line. The family branches set size 13 again
            // because a recycled row may still carry this size.
            holder.order_name.setText("");
            holder.order_name.setTextSize(1);
            if (!"".equals(created_at)){
                holder.order_time.setText(created_at);
            }

            // An empty name leaves the content text as it was. Only a non-empty name replaces it.
            if (!"".equals(name)){
                holder.order_content.setText(name);
            }
            // A String never equals a boxed int, so this test always passes and the amount is
            // always set. For example, a price of 12800 is passed as div(12800, 100, 2), the
            // hundredths form the later branches also use.
            if(!"".equals(price)){
                holder.order_money.setText("￥"+ BigDecimalUtils.div(price, 100, 2));
            }


            // A non-empty cover is loaded from its address into the icon. Otherwise a bundled
            // picture chosen by service id is used.
            if(!"".equals(cover)){
                // The listener fires later on the loader's callback. It writes through the final
                // holder captured from this bind.
                myImageloader.displayImage(cover, holder.order_user_icon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // A completed load with no bitmap falls back to the default picture, so
                        // the icon is never left blank by this callback.
                        if (bitmap != null) {

                            holder.order_user_icon.setImageBitmap(bitmap);
                        } else {
                            holder.order_user_icon.setImageResource(R.mipmap.icon_pic_default);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }else {
                // This path is only reached inside the service 9 branch, so id is always 9 here.
                // Only the home_icon_9 test matches, and the other tests are skipped.
                int id = order.getExtra().getService().getId();

                if (5==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon5);
                }
                if (6==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_6);
                }
                if (7==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_7);
                }
                if (8==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_8);
                }
                if (9==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_9);
                }
                if (10==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_10);
                }
                if (11==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_11);
                }
                if (12==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_12);
                }
                if (13==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_13);
                }
                if (14==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_14);
                }
                if (15==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_15);
                }
                if (16==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_16);
                }
                if (17==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_17);
                }
                if (18==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_18);
                }
                if (19==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_19);
                }
                if (20==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_20);
                }
                if (21==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_21);
                }
                if (22==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_22);
                }
                if (23==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_23);
                }
                if (24==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_24);
                }
                if (25==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_25);
                }

            }


        }else if (5==extra.getService().getId()&&"团单".equals(order.getType())){
            // Service 5 rows of type "团单" take their name, price and cover from the service
            // package, like the service 9 branch.
            String name = extra.getService_package().getName();
            int price = extra.getService_package().getPrice();
            String cover = extra.getService_package().getCover();


            // The customer name is shown for every status except 20, which blanks it. For those
            // other statuses, extra.getFamily() must be non-null.
            int statusId = order.getStatus().getId();
            Log.e("22222222222","id1: "+statusId);
            // Restores the readable size, because a recycled row from the service 9 or 23 branch
            // may have been shrunk to 1.
            holder.order_name.setTextSize(13);
            if (20!=statusId){
                String familyName = extra.getFamily().getName();
                if (!"".equals(familyName)){
                    holder.order_name.setText("客户姓名："+familyName);
                }
            }else {
                holder.order_name.setText("");
            }
            // The time is the order's created_at string, shown as received with no formatting.
            if (!"".equals(created_at)){
                holder.order_time.setText(created_at);
            }

            if (!"".equals(name)){
                holder.order_content.setText(name);
            }

            // As in the service 9 branch, this test always passes, so the package price is always
            // shown here.
            if(!"".equals(price)){
                holder.order_money.setText("￥"+ BigDecimalUtils.div(price, 100, 2));
            }

            // A non-empty cover is loaded asynchronously with the same fallback listener as above.
            if(!"".equals(cover)){
                myImageloader.displayImage(cover, holder.order_user_icon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {

                            holder.order_user_icon.setImageBitmap(bitmap);
                        } else {
                            holder.order_user_icon.setImageResource(R.mipmap.icon_pic_default);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }else {
                // This branch only admits service 5, so id is 5 here. Only home_icon5, named
                // without an underscore, can be set.
                int id = order.getExtra().getService().getId();

                if (5==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon5);
                }
                if (6==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_6);
                }
                if (7==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_7);
                }
                if (8==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_8);
                }
                if (9==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_9);
                }
                if (10==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_10);
                }
                if (11==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_11);
                }
                if (12==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_12);
                }
                if (13==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_13);
                }
                if (14==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_14);
                }
                if (15==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_15);
                }
                if (16==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_16);
                }
                if (17==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_17);
                }
                if (18==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_18);
                }
                if (19==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_19);
                }
                if (20==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_20);
                }
                if (21==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_21);
                }
                if (22==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_22);
                }
                if (23==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_23);
                }
                if (24==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_24);
                }
                if (25==id){
                    holder.order_user_icon.setImageResource(R.mipmap.home_icon_25);
                }

            }

        }else if (23==extra.getService().getId()){
            // Service 23 rows read name and price from the service itself. No package or cover is
            // used, so the icon always comes from the table below.
            String name = extra.getService().getName();
            int price = extra.getService().getPrice();

            // The name is hidden the same way as in the service 9 branch.
            holder.order_name.setText("");
            holder.order_name.setTextSize(1);

            if (!"".equals(created_at)){
                holder.order_time.setText(created_at);
            }
            if (!"".equals(name)){
                holder.order_content.setText(name);
            }
            // This test also always passes, so the service price is always shown.
            if(!"".equals(price)){
                holder.order_money.setText("￥"+BigDecimalUtils.div(price, 100, 2));
            }

            // id is always 23 here, so the icon becomes home_icon_23.
            int id = order.getExtra().getService().getId();

            if (5==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon5);
            }
            if (6==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_6);
            }
            if (7==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_7);
            }
            if (8==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_8);
            }
            if (9==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_9);
            }
            if (10==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_10);
            }
            if (11==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_11);
            }
            if (12==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_12);
            }
            if (13==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_13);
            }
            if (14==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_14);
            }
            if (15==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_15);
            }
            if (16==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_16);
            }
            if (17==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_17);
            }
            if (18==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_18);
            }
            if (19==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_19);
            }
            if (20==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_20);
            }
            if (21==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_21);
            }
            if (22==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_22);
            }
            if (23==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_23);
            }
            if (24==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_24);
            }
            if (25==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_25);
            }
        }else {
            // family must be non-null for every order reaching this branch, or getName throws. The
            // avatar getter is called, but its result is not stored.
            String name = family.getName();
            family.getAvatar();

            // Service 24 rows show the service price only when their type is "团单". Other service
            // 24 rows show no money. Every other service shows payment_fee, in hundredths like the
            // prices above.
            if (24==extra.getService().getId()){
                if ("团单".equals(order.getType())){
                    int price = extra.getService().getPrice();
                    holder.order_money.setText("￥"+BigDecimalUtils.div(price, 100, 2));
                }else {
                    holder.order_money.setText("");
                }
            }else {
                // An int compared with a String is never equal, so payment_fee is always shown for
                // services other than 24. For example, 5000 is passed as div(5000, 100, 2).
                if (!"".equals(payment_fee)){
                    holder.order_money.setText("￥"+BigDecimalUtils.div(payment_fee, 100, 2));
                }
            }

            // Resets the size that the service 9 and 23 branches shrink to 1 on recycled rows.
            holder.order_name.setTextSize(13);
            // The family name is prefixed with a fixed label, so a name of Li shows as the label
            // followed by Li.
            if(!"".equals(name)){
                holder.order_name.setText("客户姓名："+name);
            }

            // These rows describe the order with its subject rather than a package or service
            // name.
            if (!"".equals(subject)){
                holder.order_content.setText(subject);
            }

            if (!"".equals(created_at)){
                holder.order_time.setText(created_at);
            }

            // Ids 5 to 25 each map to the matching home_icon picture. Any id outside that range
            // leaves the icon as it was. In this branch 9 and 23 never arrive, and 5 arrives only
            // for types other than "团单". For example, id 24 shows home_icon_24.
            int id = order.getExtra().getService().getId();

            if (5==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon5);
            }
            if (6==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_6);
            }
            if (7==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_7);
            }
            if (8==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_8);
            }
            if (9==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_9);
            }
            if (10==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_10);
            }
            if (11==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_11);
            }
            if (12==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_12);
            }
            if (13==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_13);
            }
            if (14==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_14);
            }
            if (15==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_15);
            }
            if (16==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_16);
            }
            if (17==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_17);
            }
            if (18==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_18);
            }
            if (19==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_19);
            }
            if (20==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_20);
            }
            if (21==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_21);
            }
            if (22==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_22);
            }
            if (23==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_23);
            }
            if (24==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_24);
            }
            if (25==id){
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_25);
            }
        }

        // status must be non-null. Its id is read before the check below.
        AllOrderBean.DBean.StatusBean status = order.getStatus();
        int id = status.getId();

        // A String never equals a StatusBean, so this block always runs and the title is always
        // reset first.
        if (!"".equals(status)){
            // These are independent ifs rather than an else-if chain, but each tests a different
            // id, so at most one label is set. Id 11 has no label, and 10 and 42 share the same
            // one. Any unlisted id leaves the title empty.
            holder.order_title.setText("");
            // Only one id can match, so the order of these tests does not matter. Id 16 sits
            // between 10 and 12 with no effect on the result.
            if (id==1){
                holder.order_title.setText("已取消");
            }if (id==2){
                holder.order_title.setText("退款中");
            }if (id==3){
                holder.order_title.setText("已退款");
            }if (id==4){
                holder.order_title.setText("待付款");
            }if (id==5){
                holder.order_title.setText("服务中");
            }if (id==6){
                holder.order_title.setText("已完成");
            }if (id==7){
                holder.order_title.setText("已评价");
            }if (id==8){
                holder.order_title.setText("已邮寄");
            }if (id==9){
                holder.order_title.setText("诊断中");
            }if (id==10){
                holder.order_title.setText("等待服务");
            }if (id==16){
                holder.order_title.setText("等待收货");
            }if (id==12){
                holder.order_title.setText("等待诊断");
            }if (id==13){
                holder.order_title.setText("等待巡诊");
            }if (id==14){
                holder.order_title.setText("等待解读");
            }if (id==15){
                holder.order_title.setText("等待会诊");
            }if (id==17){
                holder.order_title.setText("等待邮寄");
            }if (id==18){
                holder.order_title.setText("请邮寄资料");
            }if (id==19){
                holder.order_title.setText("等待生成报告");
            }if (id==20){
                holder.order_title.setText("等待录入资料");
            }if (id==21){
                holder.order_title.setText("等待邮回资料");
            }if (id==22){
                holder.order_title.setText("等待匹配健管师");
            }if (id==23){
                holder.order_title.setText("等待匹配陪诊师");
            }if (id==24){
                holder.order_title.setText("已获取会诊结果");
            }if (id==25){
                holder.order_title.setText("已获取策划结果");
            }if (id==26){
                holder.order_title.setText("已获取协调结果");
            }if (id==27){
                holder.order_title.setText("等待获取后续反馈");
            }if (id==28){
                holder.order_title.setText("等待确定预约时间");
            }if (id==29){
                holder.order_title.setText("等待匹配私人医生");
            }if (id==30){
                holder.order_title.setText("已邮寄，等待收货");
            }if (id==31){
                holder.order_title.setText("等待邮寄采样工具");
            }if (id==32){
                holder.order_title.setText("等待获取策划结果");
            }if (id==33){
                holder.order_title.setText("等待获取会诊结果");
            }if (id==34){
                holder.order_title.setText("等待邮寄纸质报告");
            }if (id==35){
                holder.order_title.setText("等待获取协调结果");
            }if (id==36){
                holder.order_title.setText("样本已到，检测服务中");
            }if (id==37){
                holder.order_title.setText("等待预约解读报告时间");
            }if (id==38){
                holder.order_title.setText("请邮寄完成采样基因样本");
            }if (id==39){
                holder.order_title.setText("评估中");
            }if (id==40){
                holder.order_title.setText("健管师整合报告");
            }if (id==41){
                holder.order_title.setText("报告修订审核打印中");
            }if (id==42){
                holder.order_title.setText("等待服务");
            }
        }


        // The returned view is the recycled or newly inflated row. Its icon may still change later
        // if an image load is pending.
        return view;
    } class ViewHolder {
        TextView order_title;
        TextView order_title_time;
        TextView order_time;
        TextView order_name;
        TextView order_money;
        TextView order_content;
        ImageView order_icon ;
        ImageView order_user_icon ;

    }
}
