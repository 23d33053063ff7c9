/*
 * Fetches the merchant's employees from the server and shows each employee's email and total in a
 * list, swapping in an empty-state view when there are none. onCreate builds the adapter over an
 * empty list and then calls getEmployees. The callback refills that same list in place and
 * refreshes the adapter. Tapping a row opens UserMappingDetails with the merchant id and that
 * row's email.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.Employee;
import com.valteto.merchant.models.MerchantMapRoot;
import com.valteto.merchant.network.ApiManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redemption mapping for an admin: lists the merchant's employees with the number of redemptions
 * each made, and opens UserMappingDetails with the chosen employee's email.
 */
public class EmpList extends BaseActivity {
    RecyclerView recyclerView;
    TextView emptyView, toolbarTitle;
    ImageView back;
    DBManager dbManager;
    /**
     * The adapter holds this very instance, so it is changed in place with clear and addAll;
     * assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<Employee> employees = new ArrayList<>();
    EmpAdapter empAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_list);
        dbManager = new DBManager(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Employees");
        back = findViewById(R.id.banck);
        back.setOnClickListener(view -> onBackPressed());
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.emp_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the still-empty list, so rows appear only after the callback
        // calls notifyDataSetChanged.
        empAdapter = new EmpAdapter(this, employees);
        recyclerView.setAdapter(empAdapter);
        getEmployees();
    }

    void getEmployees() {
        // Without a connection no request is sent and the list stays as it was.
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        // Every path through the callback below hides this dialog again.
        showDialog(this);
        // The merchant id, email and type stored in DBManager together identify the login to the
        // server.
        new ApiManager().service.getEmployees(dbManager.getMerchantID(), dbManager.getEmail(), dbManager.getType())
                .enqueue(new Callback<MerchantMapRoot>() {
                    @Override
                    public void onResponse(Call<MerchantMapRoot> call, Response<MerchantMapRoot> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            // Clearing before adding keeps a repeated call from doubling the rows.
                            employees.clear();
                            // When the error flag is set or no list comes back, the list stays
                            // empty, so the empty view is shown.
                            if (!response.body().error && response.body().employeeList != null) {
                                employees.addAll(response.body().employeeList);
                            }
                            empAdapter.notifyDataSetChanged();
                            // Exactly one of the two views is visible: the empty view for zero
                            // employees, the list otherwise.
                            emptyView.setVisibility(employees.isEmpty() ? View.VISIBLE : View.GONE);
                            recyclerView.setVisibility(employees.isEmpty() ? View.GONE : View.VISIBLE);
                        } else {
                            // On a non-2xx reply the list and both visibilities are left as they
                            // were.
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantMapRoot> call, Throwable t) {
                        hideDialog();
                        showApiFailure();
                    }
                });
    }

    class EmpAdapter extends RecyclerView.Adapter<EmpAdapter.EmpHolder> {
        Context context;
        /**
         * The activity's employees instance, read on every bind and count.
         */
        ArrayList<Employee> list;

        EmpAdapter(Context context, ArrayList<Employee> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public EmpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmpHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp, parent, false));
        }

        @Override
        public void onBindViewHolder(EmpHolder holder, int position) {
            final Employee employee = list.get(position);
            holder.email.setText(employee.email);
            holder.total.setText(employee.total);
            // The employee is captured when the row is bound, so the click opens the email shown
            // in that row, while the merchant id is read from DBManager at click time.
            holder.root.setOnClickListener(view -> {
                Intent intent = new Intent(context, UserMappingDetails.class);
                intent.putExtra("KEY_MERCH_ID", dbManager.getMerchantID());
                intent.putExtra("KEY_EMAIL", employee.email);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class EmpHolder extends RecyclerView.ViewHolder {
            LinearLayout root;
            TextView email, total;

            EmpHolder(View view) {
                super(view);
                // These ids come from the item_emp row layout inflated in onCreateViewHolder.
                root = view.findViewById(R.id.emp_root);
                email = view.findViewById(R.id.emp_email);
                total = view.findViewById(R.id.emp_total);
            }
        }
    }
}
