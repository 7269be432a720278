/*
 * Gives an app one process-wide positioning client tied to a LifecycleOwner. Creating it fetches
 * the PositioningManager engine, initialises CognitoContext and observes the owner's lifecycle.
 * The owner's resume, pause and destroy events drive the engine's resume, pause and destroy, while
 * the public methods pass listeners, floor, mode, options and start straight to the engine.
 * Calling getInstance with a different owner moves the observer from the old owner to the new one,
 * so only the latest owner's events reach the engine.
 */
package com.bramerel.positioning.positioning.api;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bramerel.map.auth.CognitoContext;
import com.bramerel.positioning.positioning.PositioningControl;
import com.bramerel.positioning.positioning.PositioningManager;

public class BramerelPositioningClient implements LifecycleObserver {
  private static final String TAG = "BramerelPositioningClient";

  @SuppressLint("StaticFieldLeak")
  private static volatile BramerelPositioningClient INSTANCE = null;
  /**
   * The owner currently observed; static so getInstance can detach from it when another owner
   * arrives, and so stop can clear it.
   */
  private static LifecycleOwner LIFECYCLE_OWNER;
  private final PositioningControl mPositioningEngine;

  /** Registers this client as an observer of the given LifecycleOwner */
  private BramerelPositioningClient(LifecycleOwner lifecycleOwner, Context context) {
    this.mPositioningEngine = PositioningManager.getInstance(context);
    CognitoContext.initCognito(context);
    lifecycleOwner.getLifecycle().addObserver(this);

    LIFECYCLE_OWNER = lifecycleOwner;
  }

  public static BramerelPositioningClient getInstance(LifecycleOwner lifecycleOwner, Context context) {
    // Double-checked creation; the same class lock also guards the owner swap in the else branch.
    if (BramerelPositioningClient.INSTANCE == null) {
      synchronized (BramerelPositioningClient.class) {
        if (BramerelPositioningClient.INSTANCE == null) {
          BramerelPositioningClient.INSTANCE = new BramerelPositioningClient(lifecycleOwner, context);
        }
      }
    } else {
      synchronized (BramerelPositioningClient.class) {
        // A new owner replaces the old one: this instance is removed from the old lifecycle first,
        // so it never gets events from both. After stop has set the owner to null, equals fails
        // and the instance is simply attached to the new owner.
        if (!lifecycleOwner.equals(BramerelPositioningClient.LIFECYCLE_OWNER)) {
          if (BramerelPositioningClient.LIFECYCLE_OWNER != null) {
            BramerelPositioningClient.LIFECYCLE_OWNER
                    .getLifecycle()
                    .removeObserver(BramerelPositioningClient.INSTANCE);
          }

          BramerelPositioningClient.LIFECYCLE_OWNER = lifecycleOwner;
          BramerelPositioningClient.LIFECYCLE_OWNER
                  .getLifecycle()
                  .addObserver(BramerelPositioningClient.INSTANCE);
        }
      }
    }
    return BramerelPositioningClient.INSTANCE;
  }

  /** Registers this client as an observer of the given LifecycleOwner */
  private BramerelPositioningClient(
          LifecycleOwner lifecycleOwner, Context context, String inApiKey, String regionName) {
    this.mPositioningEngine = PositioningManager.getInstance(context);
    CognitoContext.initCognito(context, inApiKey, regionName);
    lifecycleOwner.getLifecycle().addObserver(this);

    LIFECYCLE_OWNER = lifecycleOwner;
  }

  public static BramerelPositioningClient getInstance(
          LifecycleOwner lifecycleOwner, Context context, String inApiKey, String regionName) {
    // When an instance already exists, the key and region are not used and only the owner may
    // change, so credentials passed on a later call do not reach CognitoContext.
    if (BramerelPositioningClient.INSTANCE == null) {
      synchronized (BramerelPositioningClient.class) {
        if (BramerelPositioningClient.INSTANCE == null) {
          BramerelPositioningClient.INSTANCE =
                  new BramerelPositioningClient(lifecycleOwner, context, inApiKey, regionName);
        }
      }
    } else {
      synchronized (BramerelPositioningClient.class) {
        if (!lifecycleOwner.equals(BramerelPositioningClient.LIFECYCLE_OWNER)) {
          if (BramerelPositioningClient.LIFECYCLE_OWNER != null) {
            BramerelPositioningClient.LIFECYCLE_OWNER
                    .getLifecycle()
                    .removeObserver(BramerelPositioningClient.INSTANCE);
          }
          BramerelPositioningClient.LIFECYCLE_OWNER = lifecycleOwner;
          BramerelPositioningClient.LIFECYCLE_OWNER
                  .getLifecycle()
                  .addObserver(BramerelPositioningClient.INSTANCE);
        }
      }
    }
    return BramerelPositioningClient.INSTANCE;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void resume() {
    this.mPositioningEngine.resume();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void pause() {
    this.mPositioningEngine.pause();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void stop() {
    // The instance itself is kept; clearing the owner means the next getInstance call with any
    // owner re-attaches it as an observer.
    this.mPositioningEngine.destroy();
    synchronized (BramerelPositioningClient.class) {
      BramerelPositioningClient.LIFECYCLE_OWNER = null;
    }
  }

  public void addPositioningListener(BramerelPositioningListener positioningListener) {
    this.mPositioningEngine.addListener(positioningListener);
  }

  public void removePositioningListener(BramerelPositioningListener positioningListener) {
    this.mPositioningEngine.removeListener(positioningListener);
  }

  /**
   * Use {@link #changeFloor(BramerelFloor bramerelFloor)} to change the position environment.
   */
  @Deprecated
  public void changeMode(PositioningMode mode) {
    this.mPositioningEngine.setMode(mode);
  }

  /** Set the floor to help positioning. */
  public void changeFloor(BramerelFloor bramerelFloor) {
    // The floor goes straight to the engine; changeMode and setPositioningOption forward the same
    // way.
    this.mPositioningEngine.setFloor(bramerelFloor);
  }

  public void start() {
    this.mPositioningEngine.start();
  }

  @Deprecated
  public void setPositioningOption(BramerelPositioningOption bramerelPositioningOption) {
    this.mPositioningEngine.setOption(bramerelPositioningOption);
  }
}
