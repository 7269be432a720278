/*
 * Declares no properties, so deserialized instances carry no response data.
 */
package com.bramerel.dropin.core.data.remote.model

class AccessibilityDetail
