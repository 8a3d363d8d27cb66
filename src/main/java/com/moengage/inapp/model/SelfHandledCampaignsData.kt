/*
 * Pairs one account's metadata with the list of its self-handled campaigns.
 */
package com.moengage.inapp.model

import com.moengage.core.model.AccountMeta

data class SelfHandledCampaignsData(
    val accountMeta: AccountMeta,
    val campaigns: List<SelfHandledCampaignData>
)
