/*
 * Backs a list of saved addresses. Each row shows the contact, the phone and a reordered address,
 * and offers default, edit and delete actions. getView binds a row from mList and wires its click
 * handlers: the default icon reports back through DeleClickListener, and edit starts
 * AddAddressActivity with the row's fields. Delete goes through a confirm dialog to getDelete,
 * which sends an authenticated DELETE. On server code 2000 it removes the bean from mList and
 * refreshes, so the list passed to the constructor is the one that shrinks.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.AddressBean;
import com.syraria.jiayihui.mine.AddAddressActivity;
import com.syraria.jiayihui.serviceactivity.LoginActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter {
    /**
     * This is the same list object the caller passed in, not a copy, so removals in getDelete are
     * visible to the caller too.
     */
    private ArrayList<AddressBean.DBean> mList;//数据源
    private Context context;
    private DeleClickListener deleClickListener;
    private int page = 1;
    /**
     * Row that shows the add_select marker; -1 matches no position, so no marker shows until
     * setmCuPosition is called.
     */
    private int mCuPosition = -1;

    /**
     * Only stores the value, which takes effect on the next getView, so callers need
     * notifyDataSetChanged to redraw rows already on screen.
     */
    public void setmCuPosition(int mCuPosition) {
        this.mCuPosition = mCuPosition;
    }

    public AddressAdapter(Context context, ArrayList<AddressBean.DBean> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by all getView calls; each call reassigns it before binding, so it only holds the
     * holder of the row bound last.
     */
    ViewHolder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {//convertView缓存的view
        View view = null;
        // A recycled row already carries its ViewHolder as its tag, which saves the findViewById
        // lookups done below for new rows.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {
            view = View.inflate(context, R.layout.address_lv_item, null);
            holder = new ViewHolder();
            holder.add_name = (TextView) view.findViewById(R.id.add_name);
            holder.add_phone = (TextView) view.findViewById(R.id.add_phone);
            holder.add_address = (TextView) view.findViewById(R.id.add_address);
            holder.add_icon = (ImageView) view.findViewById(R.id.add_icon);
            holder.add_compile = (ImageView) view.findViewById(R.id.add_compile);
            holder.add_dele = (ImageView) view.findViewById(R.id.add_dele);
            holder.add_select = (ImageView) view.findViewById(R.id.add_select);
            view.setTag(holder);
        }
        final AddressBean.DBean data = mList.get(position);
        String add_name = data.getContact();
        if (!"".equals(add_name)) {
            holder.add_name.setText(add_name);
        }
        String phone = data.getContact_information();
        if (!"".equals(phone)) {
            holder.add_phone.setText(phone);
        }
        // 地址以“￥”分隔，显示时把后半段放在前面
        String add = data.getDetail();
        if (!"".equals(add)) {
            // Text after the first '￥' is shown first, e.g. 'Room 5￥Chaoyang' is shown as
            // 'ChaoyangRoom 5'. The detail must contain '￥': with none, indexOf gives -1 and
            // substring(0, -1) throws.
            String region = add.substring(add.indexOf("￥") + 1, add.length());

            String detail = add.substring(0, add.indexOf("￥"));

            holder.add_address.setText(region + detail);

        }

        // defaults == 1 marks the default address; any other value gets the unselected icon.
        if (data.getDefaults() == 1) {
            holder.add_icon.setImageResource(R.mipmap.icon_select);
        } else {
            holder.add_icon.setImageResource(R.mipmap.icon_select_sex);
        }

        if (mList.size() != 0) {
            // Passes the bound position and the address id to the listener; with no listener set,
            // the tap does nothing.
            holder.add_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("2222222222", "onClick: " + position);
                    Log.e("2222222222", "size: " + mList.size());
                    //回调接口
                    if (deleClickListener != null && mList.size() != 0) {
                        //获取数据传递给Activity
                        deleClickListener.OntopicClickListener(v, position, mList.get(position).getId());
                    }
                }
            });
        }

        holder.add_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加对话框
                final int id = data.getId();
                // Nothing is deleted here; the request waits for the dialog's confirm button.
                showCallDialog(id, data);
            }
        });
        holder.add_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                int id = data.getId();
                String name = data.getContact();
                String phone = data.getContact_information();


                String add = data.getDetail();

                // id goes as a String extra, and add is the raw detail still holding its '￥'
                // separator, not the reordered text shown in the row.
                intent.putExtra("id", id + "");
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);

                intent.putExtra("add", add);

                context.startActivity(intent);
            }
        });
        //默认选中效果
        if (mCuPosition != position) {
            // INVISIBLE keeps the marker's space, so selected and unselected rows share one
            // layout.
            holder.add_select.setVisibility(View.INVISIBLE);
        } else {
            holder.add_select.setVisibility(View.VISIBLE);
        }

        return view;
    }

    class ViewHolder {
        public TextView add_name;
        public TextView add_phone;
        public TextView add_address;
        public ImageView add_icon;
        public ImageView add_compile;
        public ImageView add_dele;
        public ImageView add_select;

    }

    private void showCallDialog(int id, final AddressBean.DBean data) {
//         获取一个MessageDialog实例
        final MessageDialog messageDialog = new MessageDialog(context);
//          隐藏标题
        messageDialog.setHideTitle();
//          设置正文内容
        messageDialog.setMessage("确定要删除吗？");
        // 设置左侧按钮文字及监听
        messageDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        // 设置右侧按钮文字及监听
        messageDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除数据
                getDelete("https://api.service.example/api/v1/auth/member/address/" + id, data);
                messageDialog.dismiss();
            }
        });

    }

    public void getDelete(final String url, final AddressBean.DBean data) {
        // Token stored under 'token'; if none is saved, an empty header value is sent.
        String token = SharedPreferencesUtils.getString(context, "token", "");
        //设置网络
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-DEVICE", "android");
        client.addHeader("X-AUTH-STRING", token);
        client.delete(url, new AsyncHttpResponseHandler() {
            //请求成功
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Success callbacks with a status other than 200 are dropped without feedback.
                if (statusCode == 200) {
                    String result = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when 'c' or 'm' is absent; the catch only
                        // logs it, and the list stays unchanged.
                        String c = jsonObject.getString("c");
                        String m = jsonObject.getString("m");
                        // Code 4010 opens the login screen and 2000 means deleted; any other code
                        // does nothing.
                        if (c.equals("4010")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else if (c != null && c.equals("2000")) {
                            Toast.makeText(context, "成功", Toast.LENGTH_LONG).show();
                            // Removes by object equality, then redraws so every row and its click
                            // listeners are rebound to the new positions.
                            mList.remove(data);
                            notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            //失败
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // Also reached for error status codes, not only for network errors, yet it always
                // shows the same connection toast.
                Toast.makeText(context, "连接网络失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }

    //回调接口
    public void setdeleClickListener(DeleClickListener topicClickListener) {
        this.deleClickListener = topicClickListener;
    }

    /**
     * Implemented by the host screen to handle a tap on the default icon, given the row position
     * and the address id.
     */
    public interface DeleClickListener {
        public void OntopicClickListener(View v, int position, int id);
    }
}
