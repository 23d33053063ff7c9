/*
 * Shows two vertical lists of menu items, and each list has its own MenuItemAdapter. Both adapters
 * are built over field lists that start empty, so the screens show nothing until those same list
 * objects are filled and their adapter is notified. The back button raises the static
 * OrderMainActivity.istoRefrsh flag before closing, the same flag OrderAddOn raises when it
 * returns an add-on selection.
 */
package com.valteto.merchant.OrderModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.Adapter.MenuItemAdapter;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FavouritesActivity extends BaseActivity {

    ImageView backToOrderActivityFromFav;
    RecyclerView lastOrderRecview, lastOrderItemRec;
    private ArrayList<String> streingsOfLastOrder;
    private ArrayList<String> strings;
    List<MenuItemModel> last_order_items = new ArrayList<>();
    List<MenuItemModel> favourite_list = new ArrayList<>();
    MenuItemAdapter menuItemAdapterFOrlast_order_items, menuItemAdapterFOr_favourite_list;
    TextView bill_details;
    LinearLayout lastorder_lay, fev_lay;
    TextView empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        // Must follow setContentView, because every findViewById here needs the inflated layout.
        mapAllViews();

        // Each adapter keeps a reference to its field list, so later edits to last_order_items or
        // favourite_list reach the screen through that adapter.
        menuItemAdapterFOrlast_order_items = new MenuItemAdapter(getApplicationContext(), last_order_items, 1, false);
        menuItemAdapterFOr_favourite_list = new MenuItemAdapter(getApplicationContext(), favourite_list, 1, false);

        // This view is bound to last_order_items.
        lastOrderRecview = findViewById(R.id.lastOrderRecview);
        lastOrderRecview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lastOrderRecview.setAdapter(menuItemAdapterFOrlast_order_items);

        // This view is bound to favourite_list, not to the last order.
        lastOrderItemRec = findViewById(R.id.lastOrderItemRec);
        lastOrderItemRec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lastOrderItemRec.setAdapter(menuItemAdapterFOr_favourite_list);

        backToOrderActivityFromFav = findViewById(R.id.backToOrderActivityFromFav);
        backToOrderActivityFromFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before finish() so the flag is already raised when OrderMainActivity
                // resumes.
                OrderMainActivity.istoRefrsh = true;
                finish();
            }
        });

        getData();

    }

    private void getData() {

        showDialog(this);

    }

    @Override
    public void mapAllViews() {
        // The base class binds its own views first, and then this screen's containers and empty
        // view are bound.
        super.mapAllViews();
        empty_view = findViewById(R.id.empty_view);
        fev_lay = findViewById(R.id.fev_lay);
        bill_details = findViewById(R.id.bill_details);
        lastorder_lay = findViewById(R.id.lastorder_lay);
    }
}
