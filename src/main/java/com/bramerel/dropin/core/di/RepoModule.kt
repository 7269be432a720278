/*
 * Builds the Koin module that supplies the data layer as singletons, each created on first request
 * and then reused. The database repository wraps a Room database opened from the injected
 * Application, and the POI repository takes two more dependencies resolved from the container. The
 * category repository reads the SDK config when it is first resolved and wraps one of two named
 * remote APIs in a delegate. The config must therefore be set before that first lookup.
 */
package com.bramerel.dropin.core.di

import android.app.Application
import androidx.room.Room
import com.bramerel.dropin.core.data.db.DBRepository
import com.bramerel.dropin.core.data.db.DBRepositoryImpl
import com.bramerel.dropin.core.data.db.DropInDb
import com.bramerel.dropin.core.data.remote.api.CategoryRemoteApi
import com.bramerel.dropin.core.data.remote.api.CategoryRemoteDelegate
import com.bramerel.dropin.core.data.remote.model.CategoryTreeResult
import com.bramerel.dropin.core.data.remote.model.MapServerResult
import com.bramerel.dropin.core.data.remote.repository.BuildingRepository
import com.bramerel.dropin.core.data.remote.repository.BuildingRepositoryImpl
import com.bramerel.dropin.core.data.remote.repository.CategoryRepository
import com.bramerel.dropin.core.data.remote.repository.CategoryRepositoryImpl
import com.bramerel.dropin.core.data.remote.repository.PoiRepository
import com.bramerel.dropin.core.data.remote.repository.PoiRepositoryImpl
import com.bramerel.dropin.core.data.remote.repository.VenueRepository
import com.bramerel.dropin.core.data.remote.repository.VenueRepositoryImpl
import com.bramerel.dropin.impl.DropInUISDKImpl
import org.koin.dsl.module

val repoModule =
    module {

        single<DBRepository> {
            // Room opens "dropin.db", and on a schema version change with no migration it drops
            // and rebuilds its tables, so stored data is lost instead of the open failing.
            DBRepositoryImpl(
                Room.databaseBuilder(get<Application>(), DropInDb::class.java, "dropin.db")
                    .fallbackToDestructiveMigration()
                    .build()
            )
        }

        single<VenueRepository> {
            VenueRepositoryImpl()
        }

        single<BuildingRepository> {
            BuildingRepositoryImpl()
        }

        single<PoiRepository> {
            // Koin resolves both constructor arguments from the container by type.
            PoiRepositoryImpl(get(), get())
        }

        single<CategoryRepository> {
            val config = DropInUISDKImpl.config
            // The "default" material path uses the normal API; any other path loads category trees from it
            if (config.materialPath == "default") {
                val api = get<CategoryRemoteApi>(normalNamed)
                val delegate = object : CategoryRemoteDelegate {
                    override suspend fun getCategories(materialPath: String): MapServerResult<List<CategoryTreeResult>> {
                        return api.getCategories(materialPath)
                    }
                }
                CategoryRepositoryImpl(delegate, config)
            } else {
                val api = get<CategoryRemoteApi>(categoryNamed)
                val delegate = object : CategoryRemoteDelegate {
                    override suspend fun getCategories(materialPath: String): MapServerResult<List<CategoryTreeResult>> {
                        // The materialPath argument is ignored here, and the trees are fetched for
                        // the config path captured when this singleton was built.
                        return api.getCategoryTrees(config.materialPath)
                    }
                }
                CategoryRepositoryImpl(delegate, config)
            }
        }
    }
