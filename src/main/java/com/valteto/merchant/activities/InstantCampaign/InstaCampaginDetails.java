package com.valteto.merchant.activities.InstantCampaign;

import com.valteto.merchant.activities.OldCampaignPage;

/**
 * Details of a trigger campaign (birthday, anniversary, credit expiry, last visit, referral,
 * visits) opened from its performance pages. These pages send the same "model" and "from" extras
 * that OldCampaignPage reads for the same campaign classes, so the screen, its tag choice and its
 * layout are OldCampaignPage's.
 */
public class InstaCampaginDetails extends OldCampaignPage {
}
