package com.lorririo.moengage

import com.moengage.core.DataCenter
import java.util.Locale

/**
 * MoEngage Configuration Constants
 */
object MoEngageConfig {
    const val PROD_WORKSPACE_ID = "YOUR_PROD_WORKSPACE_ID"
    const val UAT_WORKSPACE_ID = "YOUR_UAT_WORKSPACE_ID"

    val DATA_CENTER: DataCenter = DataCenter.DATA_CENTER_2

    enum class MoEngageWorkspace(
        val id: String,
    ) {
        PRODUCTION(PROD_WORKSPACE_ID),
        UAT(UAT_WORKSPACE_ID),
    }

    /**
     * Backend environment.
     */
    enum class Environment(
        val value: String,
    ) {
        /**
         * Values are lowercase, so fromString(env.value) returns the same constant.
         */
        UAT("uat"),

        STAG("stag"),

        PROD("prod"),

        ;

        /** True when the production MoEngage workspace is used. */
        val usesProdWorkspace: Boolean get() = this == PROD

        /**
         * Matching ignores case and accepts "staging" too; null or misspelt values fall back to
         * PROD.
         */
        companion object {
            /**
             * Resolves a value to an [Environment].
             * Unknown or missing values resolve to [PROD].
             */
            fun fromString(value: String?): Environment =
                when (value?.lowercase()) {
                    "uat" ->
                        UAT
                    "stag", "staging" ->
                        STAG
                    else ->
                        PROD
                }
        }
    }
}
