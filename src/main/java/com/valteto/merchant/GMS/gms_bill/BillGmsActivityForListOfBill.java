/*
 * Activity that only shows the activity_bill_gms_for_list_of_bill layout; it reads no Intent data
 * and sets up no views or listeners.
 */
package com.valteto.merchant.GMS.gms_bill;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valteto.merchant.R;

public class BillGmsActivityForListOfBill extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_gms_for_list_of_bill);

    }
}
