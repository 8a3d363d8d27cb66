// Stands in for a renamed request listener: told of the device-info result of a hauler request.
package hauler

import hauler.request.HaulerResult

interface HaulerListener {
    fun updateInfo(deviceInfo: HaulerResult)
}
