package com.bramerel.barrierfree.page.utils

import android.content.Context
import android.speech.tts.TextToSpeech
import android.view.accessibility.AccessibilityManager

import java.util.Locale

/**
 * The guide's one speech engine. init creates it in the language of the default locale; speak
 * either flushes what is still queued (QUEUE_FLUSH) or queues after it (QUEUE_ADD). Each text gets
 * its own utterance id, so the progress listener hears of every one. finish shuts it down.
 */
object TextToSpeechUtil {
    private lateinit var textToSpeech: TextToSpeech
    private var utteranceCount = 0

    fun init(context: Context) {
        textToSpeech = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.language = Locale.getDefault()
            }
        }
    }

    /**
     * The engine itself, for its listener and stop; init must have run.
     */
    fun getInstance(): TextToSpeech = textToSpeech

    fun speak(text: String, queueMode: Int) {
        if (this::textToSpeech.isInitialized) {
            textToSpeech.speak(text, queueMode, null, "bf-${utteranceCount++}")
        }
    }

    fun stop() {
        if (this::textToSpeech.isInitialized) textToSpeech.stop()
    }

    fun isSpeaking(): Boolean = this::textToSpeech.isInitialized && textToSpeech.isSpeaking

    fun finish() {
        if (this::textToSpeech.isInitialized) {
            textToSpeech.stop()
            textToSpeech.shutdown()
        }
    }
}

/**
 * Speaks text at once, dropping whatever was still queued.
 */
fun speak(text: String) {
    TextToSpeechUtil.speak(text, TextToSpeech.QUEUE_FLUSH)
}

/**
 * Speaks text after whatever is queued.
 */
fun speakAdd(text: String) {
    TextToSpeechUtil.speak(text, TextToSpeech.QUEUE_ADD)
}

/**
 * Speaks text only while no screen reader is on; with one on, it reads the text itself.
 */
fun speakAccessibilityOff(text: String, context: Context) {
    val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    if (!accessibilityManager.isTouchExplorationEnabled) {
        speak(text)
    }
}
