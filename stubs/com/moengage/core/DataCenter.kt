// Stand-in for MoEngage SDK's DataCenter: which MoEngage data centre a workspace lives in.
package com.moengage.core

enum class DataCenter {
    DATA_CENTER_2,
}
