/*
 * Holds process-wide SDK settings in a singleton whose fields are readable anywhere but can only
 * be changed through the nested Config builder. Each Config method writes straight into BFConfig
 * and returns the same Config, so calls can be chained.
 */
package com.bramerel.barrierfree.service

object BFConfig {

    var debug: Boolean = false
        private set
    var mock: Boolean = false
        private set
    var mockLocation = MockLocation()
        private set
    var crashHandle: Boolean = false
        private set
    var language: Language = Language.DEFAULT
        private set
    var theme: Theme = Theme()
        private set

    /**
     * One Config instance is shared, so every getConfig() call returns the same builder.
     */
    private val CONFIG: Config = Config()

    fun getConfig(): Config = CONFIG

    class Config {
        /**
         * Each setter takes effect at once, and a later call overwrites an earlier value.
         */
        fun debug(b: Boolean): Config {
            debug = b
            return this
        }

        fun mock(b: Boolean): Config {
            mock = b
            return this
        }

        fun mockLocation(mockLocation: MockLocation): Config {
            BFConfig.mockLocation = mockLocation
            return this
        }

        fun crashHandle(b: Boolean): Config {
            crashHandle = b
            return this
        }

        fun theme(theme: Theme): Config {
            BFConfig.theme = theme
            return this
        }

        fun language(language: Language): Config {
            BFConfig.language = language
            return this
        }
    }

}
