/*
 * Shows the active promotions from PromoOnePageUI.activepromoList in a RecyclerView. First it
 * fills each item's display strings txtRdm and txtRvnu by formatting its redeem counter and
 * revenue as integers grouped for the en-IN locale. When parsing fails the string is "0" instead.
 * An empty list shows the empty view in place of the list.
 */
package com.valteto.merchant.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.ActivePromoAdapter;
import com.valteto.merchant.activities.PromoOnePageUI;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.ActivePromoListitem;
import com.valteto.merchant.network.ApiManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivePromoTab extends BaseFragment {
    ActivePromoAdapter activeChamgnAdapter;

    public List<String> itemList = new ArrayList<>();

    ApiManager api = new ApiManager();
    public List<ActivePromoListitem> promoList = new ArrayList<>();
    public List<ActivePromoListitem> promoList1 = new ArrayList<>();
    RecyclerView rcyclervw;

    DBManager dbManager;
    MaterialDialog progress;
    TextView emptyview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_promo_actv, container, false);
        ImageView banck = view.findViewById(R.id.banck);
        rcyclervw = view.findViewById(R.id.rcyclervw);
        dbManager = new DBManager(getActivity());
        emptyview = view.findViewById(R.id.empty_view);

        // Clearing first stops a recreated view from showing duplicate rows.
        promoList.clear();
        promoList1.clear();
        // addAll copies references, so the txtRdm and txtRvnu values written below also appear on
        // the objects in the static list.
        promoList.addAll(PromoOnePageUI.activepromoList);

        for (int i = 0; i < promoList.size(); i++)
        {
            try {
                // Integer.parseInt throws on null, blank or decimal text such as "12.5", or on
                // values above 2147483647. Any of these shows "0".
                promoList.get(i).txtRdm = (NumberFormat.getNumberInstance(new Locale("en", "in")).format(Integer.parseInt(promoList.get(i).actual_redeem_counter)));
            } catch (Exception e) {
                promoList.get(i).txtRdm = "0";
            }
            try {
                promoList.get(i).txtRvnu = (NumberFormat.getNumberInstance(new Locale("en", "in")).format(Integer.parseInt(promoList.get(i).revenue)));
            } catch (Exception e) {
                promoList.get(i).txtRvnu = "0";
            }


            // promoList1 is the list handed to the adapter; it holds the same item objects as
            // promoList.
            promoList1.add(promoList.get(i));


        }
        if (promoList.size() == 0) {
            emptyview.setVisibility(View.VISIBLE);
            rcyclervw.setVisibility(View.GONE);
        } else
            showData();
        return view;
    }

    private void showData() {

        // The adapter reads promoList1, which already holds the formatted strings.
        activeChamgnAdapter = new ActivePromoAdapter(getActivity(), promoList1);
        rcyclervw.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcyclervw.setAdapter(activeChamgnAdapter);
        activeChamgnAdapter.notifyDataSetChanged();

    }


}
