/*
 * Sits between a PositioningAgent and a list of DataSource listeners, fanning agent and sensor
 * events out to them. Sensor readings enter through the PositioningListener from
 * getSensorListener. Direction readings are cached, step readings are combined with the cached
 * direction into a HeadingReading, and every reading is then forwarded as is. Tick, session-start
 * and error callbacks arrive because the constructor registers this object with the agent, which
 * is also the first DataSource in the list. Session id, current route and latest direction form
 * the shared state, and reset clears it before restarting the agent.
 */
package com.bramerel.positioning.positioning;

import android.content.Context;

import com.bramerel.positioning.positioning.api.ErrorInfo;
import com.bramerel.positioning.positioning.model.dto.LatLon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lombok.AllArgsConstructor;
import lombok.Builder;

// The state manager holds the objects that may be called when an event happens, i.e. sensor change & location is notified
public class AgentStateManager extends PositionListener {
    /**
     * Fan-out targets in insertion order, with the agent first; addListener keeps out null and
     * entries already present.
     */
    public final List<DataSource> listeners;
    public final AtomicReference<String> sessionId;
    public final PositioningAgent agent;
    public final AtomicReference<PositioningSource> currentRoute;
    /**
     * Null until a direction reading arrives and again after clearState; while null, step readings
     * produce no heading.
     */
    public DirectionReading latestDirection;
    public PositioningListener sensorListener;

	/**
	 * The builder default window size is 10, via getDefaultDirectionTimeWindowSize and then
	 * getDefaultTimeWindowSize.
	 */
	@Builder
	@AllArgsConstructor
	public static class Configuration {
		@Builder.Default
		private int directionTimeWindowSize = getDefaultDirectionTimeWindowSize();

		public static int getDefaultTimeWindowSize() {
			return 10;
		}

		public static int getDefaultDirectionTimeWindowSize() {
			return getDefaultTimeWindowSize();
		}
	}

    public AgentStateManager(Context context, Configuration configuration, SensorConfig sensorConfig) {
        this.listeners = new ArrayList<>();
        this.sessionId = new AtomicReference<>();
        this.currentRoute = new AtomicReference<>();

        this.sensorListener = new PositioningListener() {
            @Override
            public void onReading(Reading reading) {

                switch (reading.getType()) {
                    case Direction:
                        latestDirection = (DirectionReading) reading;
                        for (DataSource listener : listeners) {
                            listener.onDirectionReading(latestDirection);
                        }
                        break;
                    case StepCounter:
                    case StepDetector:
                        StepReading stepReading = (StepReading) reading;
                        // -1.0f is DirectionReading's default deviation, so a direction whose
                        // deviation was never set emits no heading; a deviation of 5.0f would emit
                        // one.
                        if (latestDirection != null && (latestDirection.getDeviation() != -1.0f)) {
                            HeadingReading headingReading = new HeadingReading(latestDirection.getValues()[0], latestDirection.getDeviation(), stepReading.getStepLength(), 0.0d);
                            for (DataSource listener : listeners) {
                                listener.onHeading(headingReading, stepReading.getTimestamp());
                            }
                        }
                        break;
                }

                // Runs for every reading type after the switch, so a direction reading reaches
                // each listener twice: first via onDirectionReading, then via onReading.
                for (DataSource listener : listeners) {
                    listener.onReading(reading);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        };

        agent = new PositioningAgent(context, sensorConfig);
        agent.addListener(this);
        addListener(agent);
    }

    public final void clearState() {
        sessionId.set(null);
        currentRoute.set(null);
        latestDirection = null;
    }

    public void stop() {
        agent.stop();
    }

    /**
     * Clearing first lets the restarted agent begin with no session, route or cached direction.
     */
    public void reset() {
        clearState();
        agent.start();
    }

    public void addListener(DataSource listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public PositioningListener getSensorListener() {
        return sensorListener;
    }

    public void startRoute(PositioningSource positioningSource) {
        positioningSource.getId();
        agent.onLocation(positioningSource);
    }

    @Override public void onTick(long tick, boolean isFirstTick) {
        for (DataSource listener : listeners) {
            listener.onTick(tick, isFirstTick);
        }
    }

    @Override public void onSessionStarted(String id, PositioningSource positioningSource,
                                           Map<LatLon, Double> route, long now) {
        positioningSource.getId();
        route.keySet().size();
        // Stored before the fan-out, so listeners that read sessionId or currentRoute during their
        // callback see the new session.
        sessionId.set(id);
        currentRoute.set(positioningSource);
        for (DataSource listener : listeners) {
            listener.onSessionStarted(id, positioningSource, route, now);
        }
    }

    @Override public void onError(ErrorInfo errorInfo) {
        for (DataSource listener : listeners) {
            listener.onError(errorInfo);
        }
    }
}
