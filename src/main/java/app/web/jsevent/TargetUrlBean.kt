/*
 * Holds one mutable uri string in a Kotlin data class.
 */
package app.web.jsevent

data class TargetUrlBean(var uri: String)
