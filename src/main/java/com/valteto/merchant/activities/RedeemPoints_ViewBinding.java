/*
 * ButterKnife Unbinder for the RedeemPoints screen. The constructors look up each view by ID under
 * a root view and assign it to the matching field. unbind nulls the same fields, so the binding
 * stops pointing at the activity and the activity stops referring to those views.
 */
package com.valteto.merchant.activities;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.valteto.merchant.R;

public class RedeemPoints_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null means the bindings are already cleared.
     */
    private RedeemPoints target;

    /**
     * Uses the activity window's decor view as the root, so every ID is searched across the whole
     * screen.
     */
    public RedeemPoints_ViewBinding(RedeemPoints target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType throws if an ID is missing under source or the view has another type,
     * and the quoted text names the field in that error. Binding stops at the first failure, which
     * leaves the later fields unset.
     */
    public RedeemPoints_ViewBinding(RedeemPoints target, View source) {
        this.target = target;

        target.bill_amount = Utils.findRequiredViewAsType(source, R.id.et_billAmount, "field 'bill_amount'", EditText.class);
        target.uniqueID = Utils.findRequiredViewAsType(source, R.id.et_uniqueID, "field 'uniqueID'", EditText.class);
        target.bill_no = Utils.findRequiredViewAsType(source, R.id.et_billNo, "field 'bill_no'", EditText.class);
        target.points_to_redeem = Utils.findRequiredViewAsType(source, R.id.et_points_to_redeem, "field 'points_to_redeem'", EditText.class);
        target.comments = Utils.findRequiredViewAsType(source, R.id.et_Comments, "field 'comments'", EditText.class);
        target.addPointsButt = Utils.findRequiredViewAsType(source, R.id.addPointsButt, "field 'addPointsButt'", MaterialRippleLayout.class);
        target.tv_redeem_stamps = Utils.findRequiredViewAsType(source, R.id.tv_temp_redeem_stamps, "field 'tv_redeem_stamps'", TextView.class);
        target.pointsToRdmTil = Utils.findRequiredViewAsType(source, R.id.points_to_redeem_til, "field 'pointsToRdmTil'", LinearLayout.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.notiIcon = Utils.findRequiredViewAsType(source, R.id.noti_icon_rp, "field 'notiIcon'", ImageView.class);
        target.bagdeLay = Utils.findRequiredViewAsType(source, R.id.noti_badge_lay, "field 'bagdeLay'", RelativeLayout.class);
        target.bagdeCount = Utils.findRequiredViewAsType(source, R.id.pending_count, "field 'bagdeCount'", TextView.class);
        target.netBillAmount = Utils.findRequiredViewAsType(source, R.id.et_nbill_redeem, "field 'netBillAmount'", EditText.class);
        target.infoRdmPts = Utils.findRequiredViewAsType(source, R.id.info_rdm_points, "field 'infoRdmPts'", ImageView.class);
        target.billNoTill = Utils.findRequiredViewAsType(source, R.id.rdmp_bill_till, "field 'billNoTill'", LinearLayout.class);
        target.billAmtTill = Utils.findRequiredViewAsType(source, R.id.billAmount, "field 'billAmtTill'", LinearLayout.class);
        target.nBillTill = Utils.findRequiredViewAsType(source, R.id.nbill_redeem_til, "field 'nBillTill'", LinearLayout.class);
        target.commentTill = Utils.findRequiredViewAsType(source, R.id.rcomment_till, "field 'commentTill'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RedeemPoints target = this.target;
        // A second call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Released before the fields are cleared, so this binding no longer holds the activity.
        this.target = null;

        // Clears the same fields the constructor set, in the same order.
        target.bill_amount = null;
        target.uniqueID = null;
        target.bill_no = null;
        target.points_to_redeem = null;
        target.comments = null;
        target.addPointsButt = null;
        target.tv_redeem_stamps = null;
        target.pointsToRdmTil = null;
        target.fab = null;
        target.scrollView = null;
        target.notiIcon = null;
        target.bagdeLay = null;
        target.bagdeCount = null;
        target.netBillAmount = null;
        target.infoRdmPts = null;
        target.billNoTill = null;
        target.billAmtTill = null;
        target.nBillTill = null;
        target.commentTill = null;
    }
}
