/*
 * Lets the user pick a leaderboard period, Lifetime (id 1) or Last Month (id 2), from a popup
 * opened by tapping the date row. The chosen name is shown in the date text, and its id is kept as
 * a string in selectedParamId.
 */
package com.valteto.merchant.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardSelection extends BaseActivity {
    LinearLayout  date_1, date_2, emailLy,date;
    TextView go, dateTxt;
    RecyclerView recyclerView;
    List<CityList> itemCriteriaList =  new ArrayList<>();
    /**
     * Starts as "1" to match the Lifetime entry, which is preselected below.
     */
    String selectedParamId="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settle_ldr1);

        date = findViewById(R.id.date_ly);
        go =findViewById(R.id.go);
        dateTxt = findViewById(R.id.date);
        // CityList is reused as a generic selectable item. Only name, id and selected are filled
        // in.
        CityList criteria1= new CityList();
        criteria1.name="Lifetime";
        criteria1.id=1;
        criteria1.selected=true;

        CityList criteria2= new CityList();
        criteria2.name="Last Month";
        criteria2.id=2;
        criteria2.selected=false;


        itemCriteriaList.clear();
        itemCriteriaList.add(criteria1);
        itemCriteriaList.add(criteria2);


        ImageView back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpCriteria();
            }
        });
    }

    private void popUpCriteria(){
        // The popup is not cancellable, so it closes only through its own result. resultList2
        // receives the list with each item's selected state.
        PopupListInactive market = new PopupListInactive<CityList>(LeaderBoardSelection.this);
        market.setCancellable(false);
        market.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void resultList2(List<CityList> list) {
                // If several items come back selected, the last one wins. If none is selected, the
                // text and selectedParamId keep their previous values.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).selected) {
                        dateTxt.setText(list.get(i).name);
                        selectedParamId = String.valueOf(list.get(i).id);
                    }
                }
            }
        };
        // These strings match the CityList field names selected and name, which were set above.
        market.isChecked="selected";
        market.itemTitle="name";
        market.showMyPopup2(itemCriteriaList, false, "Select :");
    }

}
