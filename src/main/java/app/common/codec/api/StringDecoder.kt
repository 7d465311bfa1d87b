/*
 * Declares an empty interface with no members.
 */
package app.common.codec.api

interface StringDecoder
