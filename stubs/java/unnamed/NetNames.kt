// Stands in for Net (com.drake.net) 3.x classes that the code imports under package unnamed.
package unnamed

typealias HttpResultParser = com.drake.net.convert.NetConverter
typealias dj3 = com.drake.net.interfaces.ProgressListener
typealias aj3 = com.drake.net.component.Progress
