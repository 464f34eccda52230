/*
 * Renders orders as cards whose visible buttons depend on the order's status, contract status,
 * invoice status and type. onBindViewHolder fills the text fields and turns the status code into a
 * label. It then either shows the pay area for unpaid orders, or resets the optional buttons of
 * the operate area and switches them back on rule by rule. Every button forwards the bound
 * position to a single OnItemOrderOperateListener, which decides what copy, pay, cancel, invoice,
 * package purchase and contract signing do.
 */
package com.app.cmrl.zp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemOrderOperateListener;
import com.app.cmrl.zp.model.OrderInfo;

import java.util.List;

/**
 * 订单
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {


    private final Context context;
    private final List<OrderInfo> dataList;
    private OnItemOrderOperateListener listener;


    public OrderAdapter(Context context, List<OrderInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemOrderOperateListener(OnItemOrderOperateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_item, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {

        // Only the first row gets a 12 dp top margin, converted with ToolUtils.dpToPx. Every other
        // row is set back to 0, so a recycled holder that was once first loses its gap. The cast
        // relies on RecyclerView's item layout params being margin layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.topMargin = position == 0 ? ToolUtils.dpToPx(context, 12) : 0;
        holder.itemView.setLayoutParams(params);

        OrderInfo orderInfo = dataList.get(position);
        holder.nameTextView.setText(orderInfo.getName());
        holder.dateTextView.setText("订单日期 : " + orderInfo.getUpdateTime());
        holder.orderNoTextView.setText("订单编号 : " + orderInfo.getNumber());
        // This trims whole numbers like the other price views: a rounded 88.0 shows "¥88", and
        // 88.8 shows "¥88.8".
        double aDouble = ToolUtils.customRound(orderInfo.getTotalPrice());
        if (aDouble % 1 == 0) {
            holder.priceTextView.setText("¥" + (int) aDouble);
        } else {
            holder.priceTextView.setText("¥" + aDouble);
        }


        // Status codes 1 to 4 map to pending payment, completed, transfer under review and closed.
        int status = orderInfo.getStatus();
        switch (status) {
            case 1:
                holder.statusTextView.setText("待支付");
                break;
            case 2:
                holder.statusTextView.setText("已完成");
                break;
            case 3:
                holder.statusTextView.setText("转账审核中");
                break;
            case 4:
                holder.statusTextView.setText("已关闭");
                break;
            default:
                break;
        }


        // Status 1 shows only the pay area; every other status shows the operate area instead, and
        // the two are always toggled together.
        if (status == 1) {
            holder.operateLayout.setVisibility(View.GONE);
            holder.payLayout.setVisibility(View.VISIBLE);
        } else {
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.payLayout.setVisibility(View.GONE);

            // A recycled holder keeps the visibility and text of the row it last showed, so all
            // three optional buttons and both labels are reset here before the rules below switch
            // some back on.
            holder.signingLayout.setVisibility(View.GONE);
            holder.buyPackageLayout.setVisibility(View.GONE);
            holder.invoiceLayout.setVisibility(View.GONE);

            holder.invoiceTextView.setText(R.string.sqkp_text);
            holder.signingTextView.setText(R.string.sqqsht_text);

            // The rules run in order and later ones can override earlier ones. For status 2 with
            // contract status 3, the signing button reads the submitted text, and an issued
            // invoice with a download URL replaces the apply-for-invoice label with the download
            // one.
            if (status == 2 || status == 3) {
                // 购买加油包
                holder.buyPackageLayout.setVisibility(View.VISIBLE);
            }
            // 去签署合同；已完成
            if (status == 2 && orderInfo.getContractStatus() == 4) {
                holder.signingLayout.setVisibility(View.VISIBLE);
                holder.signingTextView.setText("去签署合同");
            }

            // 申请开票：已完成、待开票，合同状态非 3 且非 4
            if (status == 2 && orderInfo.getInvoiceStatus() == 0
                    && orderInfo.getContractStatus() != 3
                    && orderInfo.getContractStatus() != 4) {
                holder.invoiceLayout.setVisibility(View.VISIBLE);
            }
            // 已提交合同信息 && 已完成
            if (status == 2 && orderInfo.getContractStatus() == 3) {
                holder.signingLayout.setVisibility(View.VISIBLE);
                holder.signingTextView.setText("已提交合同信息");
            }

            // 下载发票
            if (orderInfo.getInvoiceStatus() == 2 && !TextUtils.isEmpty(orderInfo.getInvoiceDownloadUrl())) {
                holder.invoiceLayout.setVisibility(View.VISIBLE);
                holder.invoiceTextView.setText(R.string.download_fp_text);
            }

            // 签署合同，已完成
            if (status == 2 && orderInfo.getContractStatus() == 0 && orderInfo.getType() == 1) {
                holder.signingLayout.setVisibility(View.VISIBLE);
            }

            // 已关闭单
            if (status == 4) {
                holder.operateLayout.setVisibility(View.GONE);
            }

        }

        // All six click handlers are attached on every bind whatever their visibility, and each
        // reads the listener field at click time; hidden buttons simply cannot be tapped.
        holder.copyLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemCopy(position);
            }
        });

        holder.buyLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemPay(position);
            }
        });

        holder.qxOrderLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemQxOrder(position);
            }
        });

        holder.invoiceLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemInvoice(position);
            }
        });

        holder.buyPackageLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemBuyPackage(position);
            }
        });

        holder.signingLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSigningContract(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView statusTextView;
        TextView dateTextView;
        TextView priceTextView;
        TextView orderNoTextView;
        RelativeLayout copyLayout;
        View lineView;
        RelativeLayout payLayout;

        RelativeLayout buyLayout;
        RelativeLayout qxOrderLayout;

        LinearLayout operateLayout;
        RelativeLayout invoiceLayout;
        TextView invoiceTextView;
        RelativeLayout buyPackageLayout;

        RelativeLayout signingLayout;
        TextView signingTextView;


        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.order_name_text);
            statusTextView = itemView.findViewById(R.id.order_status_text);
            dateTextView = itemView.findViewById(R.id.order_date_text);
            priceTextView = itemView.findViewById(R.id.order_price_text);
            orderNoTextView = itemView.findViewById(R.id.order_no_text);
            copyLayout = itemView.findViewById(R.id.order_copy_layout);
            lineView = itemView.findViewById(R.id.order_line_view);
            payLayout = itemView.findViewById(R.id.order_pay_layout);
            buyLayout = itemView.findViewById(R.id.order_buy_layout);
            qxOrderLayout = itemView.findViewById(R.id.cancle_order_layout);
            operateLayout = itemView.findViewById(R.id.order_operate_layout);
            invoiceLayout = itemView.findViewById(R.id.invoice_issuance_layout);
            invoiceTextView = itemView.findViewById(R.id.invoice_issuance_text);
            buyPackageLayout = itemView.findViewById(R.id.buy_package_layout);
            signingLayout = itemView.findViewById(R.id.order_signing_contract_layout);
            signingTextView = itemView.findViewById(R.id.order_signing_contract_text);
        }
    }
}
