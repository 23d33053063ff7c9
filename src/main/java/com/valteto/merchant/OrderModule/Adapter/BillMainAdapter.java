package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.OrderModule.Model.BillMainItem;
import com.valteto.merchant.R;

import java.util.List;

/**
 * Multi-section bill list: each BillMainItem's type string picks a layout and view holder, and
 * each section fills its own nested RecyclerView or text.
 */
public class BillMainAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<BillMainItem> list;
    public BillMainAdapter(Context context, List<BillMainItem> list) {
        this.context = context;
        this.list=list;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // View types come from getItemViewType. Types 3 and 4 share the tax layout and holder,
        // because tax and net bill rows differ only in the flag passed to BillTaxItemAdapter.
        switch (viewType) {
            case 0:
                return new BillViewHolder_Company(LayoutInflater.from(context).inflate(R.layout.order_item_company, viewGroup, false));
            case 1:
                return new BillViewHolder_Txn(LayoutInflater.from(context).inflate(R.layout.order_item_txn, viewGroup, false));
            case 2:
                return new BillViewHolder_ItemDetails(LayoutInflater.from(context).inflate(R.layout.order_item_dtails, viewGroup, false));
            case 3:
                return new BillViewHolder_Tax(LayoutInflater.from(context).inflate(R.layout.order_item_tax_bill, viewGroup, false));
            case 4:
                return new BillViewHolder_Tax(LayoutInflater.from(context).inflate(R.layout.order_item_tax_bill, viewGroup, false));
            case 5:
                return new BillViewHolder_footer(LayoutInflater.from(context).inflate(R.layout.order_item_bill_footer, viewGroup, false));

        }
                // Any other view type, including -1 for an unknown type string, gets a footer
                // holder built on order_item_bill. onBindViewHolder matches no branch for such a
                // row, so nothing is bound.
                return new BillViewHolder_footer(LayoutInflater.from(context).inflate(R.layout.order_item_bill, viewGroup, false));

    }

    @Override
    public int getItemViewType(int position) {
        // A null type throws here, because a switch on a null String throws NullPointerException.
        String type = list.get(position).type;
        switch (type) {
            case "company_details":
                 return 0;
            case "bill_details":
                return 1;
            case "item_details":
                return 2;
            case "tax_details":
                return 3;
            case "net_bill_details":
                return 4;
            case "footer_note":
                return 5;

            default:
                return -1;

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    final BillMainItem item = list.get(position);

    // Branches test the type string again rather than the view type. Each cast below holds only
    // while these strings match the ones in getItemViewType.
    if (list.get(position).type.equals("company_details")) {
        final BillViewHolder_Company bcHolder = (BillViewHolder_Company) holder;
                // name and logo must be non-null, since equals is called on them. An empty string
                // hides the view instead of showing a blank.
                if (item.name.equals("")) {
                    bcHolder.outlet_name.setVisibility(View.GONE);
                } else {
                    bcHolder.outlet_name.setVisibility(View.VISIBLE);

                    bcHolder.outlet_name.setText(item.name);
                }

                if (item.logo.equals("")) {
                    bcHolder.imgViewOutlet.setVisibility(View.GONE);
                } else {
                    bcHolder.imgViewOutlet.setVisibility(View.VISIBLE);

                    Glide.with(context).load(item.logo).into(bcHolder.imgViewOutlet);
                }

                // A new layout manager and adapter are attached on every bind, so a recycled
                // holder never keeps the previous row's list.
                bcHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));

                BillTxnItemAdaper itemAdaper = new BillTxnItemAdaper(context,item.company_details_list);
                bcHolder.recyclerView.setAdapter(itemAdaper);
            }


        else if (list.get(position).type.equals("bill_details")) {
        // Any exception while binding this section is swallowed, so a bad bill_details row leaves
        // the grid empty and does not crash.
        try {
            BillViewHolder_Txn txn = (BillViewHolder_Txn) holder;
            // Two columns, so label and value pairs from bill_details flow two per row.
            txn.recyclerViewTnx.setLayoutManager(new GridLayoutManager(context, 2));

            BillTxnItemAdaper itemAdaper = new BillTxnItemAdaper(context, item.bill_details);
            txn.recyclerViewTnx.setAdapter(itemAdaper);
        }catch (Exception e){

        }
        }
        else if (list.get(position).type.equals("item_details")){
                BillViewHolder_ItemDetails bICHolder = (BillViewHolder_ItemDetails) holder;
            // Weight 0.7 against 1.0 gives a type-2 column less share of the free width than the
            // other columns. With all five visible, a type-2 column gets 0.7 of 4.7 and each other
            // column gets 1.0 of 4.7.
            LinearLayout.LayoutParams pushLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f);
            LinearLayout.LayoutParams pushRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // item_title must hold at least five entries. A shorter list throws
            // IndexOutOfBoundsException at the first missing index. Only permission == 1 shows a
            // heading.
            if (item.item_title.get(0).permission==1){
                bICHolder.heading1.setVisibility(View.VISIBLE);
            }else{
                bICHolder.heading1.setVisibility(View.GONE);

            }
            if (item.item_title.get(1).permission==1){
                bICHolder.heading2.setVisibility(View.VISIBLE);
            }else{
                bICHolder.heading2.setVisibility(View.GONE);

            }
            if (item.item_title.get(2).permission==1){
                bICHolder.heading3.setVisibility(View.VISIBLE);
            }else{
                bICHolder.heading3.setVisibility(View.GONE);

            }
            if (item.item_title.get(3).permission==1){
                bICHolder.heading4.setVisibility(View.VISIBLE);
            }else{
                bICHolder.heading4.setVisibility(View.GONE);

            }
            if (item.item_title.get(4).permission==1){
                bICHolder.heading5.setVisibility(View.VISIBLE);
            }else{
                bICHolder.heading5.setVisibility(View.GONE);

            }



            bICHolder.heading1.setText(item.item_title.get(0).title);
                bICHolder.heading2.setText(item.item_title.get(1).title);
                bICHolder.heading3.setText(item.item_title.get(2).title);
                bICHolder.heading4.setText(item.item_title.get(3).title);
                bICHolder.heading5.setText(item.item_title.get(4).title);


            // The layout params are replaced on each bind, so a recycled heading does not keep the
            // weight it had for a different row.
            if (item.item_title.get(0).type==2){
                bICHolder.heading1.setLayoutParams(pushLeft);
            }else{
                bICHolder.heading1.setLayoutParams(pushRight);
            }
            if (item.item_title.get(1).type==2){
                bICHolder.heading2.setLayoutParams(pushLeft);
            }else{
                bICHolder.heading2.setLayoutParams(pushRight);
            }
            if (item.item_title.get(2).type==2){
                bICHolder.heading3.setLayoutParams(pushLeft);
            }else{
                bICHolder.heading3.setLayoutParams(pushRight);
            }
            if (item.item_title.get(3).type==2){
                bICHolder.heading4.setLayoutParams(pushLeft);
            }else{
                bICHolder.heading4.setLayoutParams(pushRight);
            }
            if (item.item_title.get(4).type==2){
                bICHolder.heading5.setLayoutParams(pushLeft);
            }else{
                bICHolder.heading5.setLayoutParams(pushRight);
            }
                bICHolder.recyclerView1.setLayoutManager(new LinearLayoutManager(context));

                // The whole item is passed, not just a list, so the row adapter can read the
                // column settings as well as the rows.
                BillItemAdaperNew itemAdaper = new BillItemAdaperNew(context, item);
                bICHolder.recyclerView1.setAdapter(itemAdaper);
            }

        else if (list.get(position).type.equals("tax_details")){
                    BillViewHolder_Tax bTHolder = (BillViewHolder_Tax) holder;
                    bTHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                BillTaxItemAdapter itemAdaper = new BillTaxItemAdapter(context,item.tax_details,false);
                bTHolder.recyclerView.setAdapter(itemAdaper);
            }

        else if (list.get(position).type.equals("net_bill_details")){
                    BillViewHolder_Tax bTHolder = (BillViewHolder_Tax) holder;
                    bTHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));

                BillTaxItemAdapter itemAdaper = new BillTaxItemAdapter(context,item.net_bill_details,true);
                bTHolder.recyclerView.setAdapter(itemAdaper);
            }
         else if (list.get(position).type.equals("footer_note")){
            BillViewHolder_footer bFotHolder = (BillViewHolder_footer) holder;
            bFotHolder.txt.setText(item.footer_note);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class BillViewHolder_Company extends RecyclerView.ViewHolder {
        ImageView imgViewOutlet;
        TextView outlet_name;
        RecyclerView recyclerView;


        public BillViewHolder_Company(@NonNull View itemView) {
            super(itemView);
            imgViewOutlet = itemView.findViewById(R.id.imgViewOutlet);
            outlet_name =itemView.findViewById(R.id.outlet_name);
            recyclerView =itemView.findViewById(R.id.recyclerView);



        }
    }

    public class BillViewHolder_ItemDetails extends RecyclerView.ViewHolder {
        ImageView imgViewOutlet;
        TextView outlet_name;
        RecyclerView recyclerView1,recyclerView2,recyclerView3,recyclerView4,recyclerView5;
        TextView heading1,heading2,heading3,heading4,heading5;
        LinearLayout lay1,lay2,lay3,lay4,lay5;

        public BillViewHolder_ItemDetails(@NonNull View itemView) {
            super(itemView);
            imgViewOutlet = itemView.findViewById(R.id.imgViewOutlet);
            outlet_name =itemView.findViewById(R.id.outlet_name);
            recyclerView1 =itemView.findViewById(R.id.recyclerView1);
            heading1 =itemView.findViewById(R.id.heading1);
            heading2 =itemView.findViewById(R.id.heading2);
            heading3 =itemView.findViewById(R.id.heading3);
            heading4 =itemView.findViewById(R.id.heading4);
            heading5 =itemView.findViewById(R.id.heading5);



        }
    }
    public class BillViewHolder_Txn extends RecyclerView.ViewHolder {
        RecyclerView recyclerViewTnx;


        public BillViewHolder_Txn(@NonNull View itemView) {
            super(itemView);
            recyclerViewTnx =itemView.findViewById(R.id.recyclerView_txn);



        }
    }

    public class BillViewHolder_Tax extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;


        public BillViewHolder_Tax(@NonNull View itemView) {
            super(itemView);
            recyclerView =itemView.findViewById(R.id.recyclerView);



        }
    }
    public class BillViewHolder_footer extends RecyclerView.ViewHolder {
        TextView txt;


        public BillViewHolder_footer(@NonNull View itemView) {
            super(itemView);
            txt =itemView.findViewById(R.id.txt);



        }
    }
}
