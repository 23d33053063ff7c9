/*
 * Lists past promotions by copying `PromoOnePageUI.pastpromoList` and filling display strings for
 * redemptions and revenue before handing the copy to `PastPromoAdapter`. The lists are cleared and
 * rebuilt on every view creation. The host activity's refresh callback detaches and reattaches
 * this fragment, which re-runs `onCreateView` and re-reads the static list. The host must be a
 * `PromoOnePageUI`, because the activity is cast to it unchecked.
 */
package com.valteto.merchant.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.PastPromoAdapter;
import com.valteto.merchant.activities.PromoOnePageUI;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.ActivePromoListitem;
import com.valteto.merchant.network.ApiManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PAstPromoTab extends BaseFragment {
    RecyclerView rcyclervw;
    PastPromoAdapter activeChamgnAdapter;
    public List<String> itemList = new ArrayList<String>();
    ApiManager api =new ApiManager();
    public List<ActivePromoListitem> promoList =new ArrayList<>();
    public List<ActivePromoListitem> promoList1 = new ArrayList<>();
    TextView emptyview;
    DBManager dbManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tab_promo_actv, container, false);
        rcyclervw=view.findViewById(R.id.rcyclervw) ;
        dbManager =new DBManager(getActivity());
          emptyview = view.findViewById(R.id.empty_view);
        promoList.clear();
        promoList1.clear();
        promoList.addAll(PromoOnePageUI.pastpromoList);
        for (int i=0;i<promoList.size();i++){
            try{
                // Counts are parsed as `int` and formatted with grouping separators for the en-IN
                // locale, e.g. "12345" becomes "12,345". Null, non-numeric or out-of-range text
                // becomes "0".
                promoList.get(i).txtRdm= NumberFormat.getNumberInstance(new Locale("en","in")).format(Integer.parseInt(promoList.get(i).actual_redeem_counter));

            }catch (Exception e){
                promoList.get(i).txtRdm="0";
            }
            try{
                promoList.get(i).txtRvnu= NumberFormat.getNumberInstance(new Locale("en","in")).format(Integer.parseInt(promoList.get(i).revenue));
            }catch (Exception e){
                promoList.get(i).txtRvnu="0";
            }

            // `promoList1` ends up with the same items in the same order, and it is the list the
            // adapter shows.
            promoList1.add(promoList.get(i));
        }

        // Only the empty case changes visibility; a non-empty list keeps whatever visibility the
        // layout defines.
        if(promoList.size()==0){
            emptyview.setVisibility(View.VISIBLE);
            rcyclervw.setVisibility(View.GONE);
        }

        showData();
        ((PromoOnePageUI) getActivity())
                .setFragmentRefreshListener(new PromoOnePageUI.FragmentRefreshListener() {
                    @Override
                    public void onRefresh() {
                         // Detaching and reattaching in one transaction destroys and recreates the
                         // view, which repeats the copy and formatting above.
                         getFragmentManager().beginTransaction().detach(PAstPromoTab.this).attach(PAstPromoTab.this).commit();
                    }
                });
        return view;
    }

    private void showData() {

        activeChamgnAdapter=new PastPromoAdapter(getActivity(),promoList1);
        rcyclervw.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcyclervw.setAdapter(activeChamgnAdapter);
        activeChamgnAdapter.notifyDataSetChanged();
    }
}
