/*
 * Registers the exported searcher interface as one shared DataSearcherImpl instance in Koin.
 */
package com.bramerel.dropin.core.di

import com.bramerel.dropin.api.interfaces.IDataSearcher
import com.bramerel.dropin.impl.DataSearcherImpl
import org.koin.dsl.module

/**
 * Registers the exported API implementations.
 */
val exportApiModule =
    module {
        single<IDataSearcher> { DataSearcherImpl() }
    }
