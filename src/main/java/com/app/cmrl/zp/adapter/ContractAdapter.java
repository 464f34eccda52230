/*
 * Binds ContractInfo orders to rows showing the order number, price, name, contact person and
 * phone, company, address and order date. The Context inflates rows and converts dp, and the
 * separate Activity is handed to ToolUtils.copyText when the copy button copies that row's order
 * number. There is no other interaction.
 */
package com.app.cmrl.zp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.zp.model.ContractInfo;

import java.util.List;

public class ContractAdapter extends RecyclerView.Adapter<ContractAdapter.ContractViewHolder> {

    private final Context context;
    private final List<ContractInfo> dataList;
    /**
     * Used only as the argument to ToolUtils.copyText.
     */
    private Activity activity;

    public ContractAdapter(Context context, Activity activity, List<ContractInfo> dataList) {
        this.context = context;
        this.activity = activity;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ContractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_contract_item, parent, false);
        return new ContractViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContractViewHolder holder, int position) {
        // The first row gets a 12dp top margin and every other row 0. Both are set because
        // recycled holders may keep the first row's margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if(position == 0){
            params.topMargin = ToolUtils.dpToPx(context, 12);
        }else{
            params.topMargin = 0;
        }
        holder.itemView.setLayoutParams(params);

        ContractInfo info = dataList.get(position);
        // The order number is shown after a label; the copy button below copies the number without
        // the label.
        holder.orderNoTextView.setText("订单编号 : " + info.getNumber());
        // The ¥ sign is joined to whatever getTotalPrice returns, so 99.5 shows as "¥99.5".
        holder.priceTextView.setText("¥" + info.getTotalPrice());
        holder.nameTextView.setText(info.getName());
        holder.userNameTextView.setText(info.getContactPerson());
        holder.phoneTextView.setText(info.getContactNumber());
        holder.companyNameTextView.setText(info.getCompanyFullName());
        holder.addressTextView.setText(info.getAddress());
        // The create time is shown as stored, with only a label added.
        holder.dateTextView.setText("订单日期 : " + info.getCreateTime());

        // The lambda captures this bind's info, so the button copies the number of the row it
        // belongs to.
        holder.copyLayout.setOnClickListener(view -> {
            ToolUtils.copyText(activity, info.getNumber());
        });
    }

    @Override
    public int getItemCount() { return dataList.size(); }

    public static class ContractViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoTextView, nameTextView, priceTextView, userNameTextView, phoneTextView, companyNameTextView, addressTextView, dateTextView;
        RelativeLayout copyLayout;

        public ContractViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNoTextView = itemView.findViewById(R.id.contract_order_id_text);
            copyLayout = itemView.findViewById(R.id.contract_copy_layout);
            nameTextView = itemView.findViewById(R.id.contract_tc_name_text);
            priceTextView = itemView.findViewById(R.id.contract_price_text);
            userNameTextView = itemView.findViewById(R.id.contract_user_name_text);
            phoneTextView = itemView.findViewById(R.id.contract_user_phone_text);
            companyNameTextView = itemView.findViewById(R.id.contract_company_name_text);
            addressTextView = itemView.findViewById(R.id.contract_address_text);
            dateTextView = itemView.findViewById(R.id.contract_date_text);
        }
    }
}
