/*
 * Produces DirectionReadings of azimuth, pitch and roll in degrees. When the fused rotation vector
 * is available, the first rotation-vector event seeds a quaternion that gyroscope events then
 * integrate, checked against the latest rotation-vector quaternion; magnetometer and
 * linear-acceleration events feed a heading correction and a reliability flag. Otherwise
 * rotation-vector events are converted directly. Every published orientation passes through
 * updateFromVector, which keeps a 20-sample azimuth window. reset clears this state on start, on
 * gyro gaps and on panic, and onLocationChanged sets the magnetic declination once per reset.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class DirectionProvider extends SensorBase implements ReadingListener {

	@SuppressLint("StaticFieldLeak")
	private static volatile DirectionProvider instance;
	private final SensorManager sensorManager;
	/**
	 * Scratch quaternion holding the rotation step for the current gyro event.
	 */
	private final Quaternion fusedRotation = new Quaternion();
	/**
	 * Orientation integrated from gyro steps, seeded from the rotation vector.
	 */
	private final Quaternion gyroRotation = new Quaternion();
	/**
	 * Latest rotation-vector orientation, stored with W negated and used as the reference for
	 * gyroRotation.
	 */
	private final Quaternion magneticRotation = new Quaternion();
	private final List<Sensor> sensors = new ArrayList<>();
	private final SensorEventListener sensorListener;
	/**
	 * Fixed in the constructor; it decides which sensors are registered and whether
	 * rotation-vector events seed the gyro or are published directly.
	 */
	private final boolean rotationVectorSupported;
	private float lastAzimuth;
	/**
	 * Mean of the shifted 20-sample azimuth window, published as the reading's deviation.
	 */
	private float azimuthDelta;
	private float declination = 0f;
	private boolean declinationSet = false;
	private int accuracy;
	/**
	 * Magnetometer heading in degrees, 0 to 360 before declination is added.
	 */
	private double azimuthOffset = 0;
	private double lastMagneticAzimuth = 0;
	private double lastMagneticMagnitude = 0;
	/**
	 * Gyro-integrated heading in radians; static, so it is shared by every instance.
	 */
	private static double azimuth;
	private long lastTimestamp;
	private double gyroSpeed = 0;
	private boolean directionReady = false;
	/**
	 * Counts gyro events whose estimate strays from magneticRotation; more than 30 triggers the
	 * reset check.
	 */
	private int panicCount = 0;
	private boolean motionDetected = false;
	private boolean magneticReliable = false;

	private int sampleCounter = 0;
	private DescriptiveStatistics deltaHistory = new DescriptiveStatistics(100);
	private DescriptiveStatistics gyroHistory = new DescriptiveStatistics(100);
	private DescriptiveStatistics velocityHistory = new DescriptiveStatistics(100);
	private DescriptiveStatistics azimuthHistory = new DescriptiveStatistics(20);

	public DirectionProvider(Context context, int interval) {
		this.context = context;
		this.type = SensorType.Direction;
		this.rate = interval;

    	sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    	// Either list ends with the magnetometer and linear acceleration; only the fused case adds
    	// the gyroscope.
    	rotationVectorSupported = SensorCapabilities.getAvailableSensors(context).contains(SensorType.RotationVectorFused);
    	if (rotationVectorSupported) {
    		sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
    		sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
    	} else {
        	sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
    	}
        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION));

        sensorListener = new SensorEventListener() {
			@Override
			@SuppressLint("DefaultLocale")
			public void onSensorChanged(SensorEvent event) {
				SensorType type = SensorType.fromCode(event.sensor.getType());
        		switch (type) {
        			case Gyroscope:
        				// Gyro events are ignored until a rotation-vector event has seeded
        				// gyroRotation.
        				if (!directionReady) {
                			break;
        				}
        				
        				if (lastTimestamp!=0) {
        					// Nanosecond timestamps are scaled to seconds. For example, a 250 ms
        					// gap gives dT 0.25, which exceeds 0.2 and resets, and lastTimestamp
        					// is not updated because break skips its assignment.
        					final float dT = (event.timestamp - lastTimestamp) * 1e-9f;
        					if (dT>200.0d/1000L) {
        						reset();
        						String.format("Gyro Timeout! Direction need be reinitialised!");
        						break;
        					}

 					    	float rx = event.values[0];
 					    	float ry = event.values[1];
 					    	float rz = event.values[2];
        					// The heading integrates the negated z rate: a z rate of -0.5 rad/s
        					// over dT 0.02 adds 0.01 rad to azimuth.
        					final float theta = -event.values[2];
        					azimuth += theta*dT;
        					float az = azimuthOf(gyroRotation);
        					// Difference in degrees between the magnetometer heading and the
        					// integrated gyro heading.
        					float offset = (float) (azimuthOffset-Math.toDegrees(azimuth));

							// Set by linear-acceleration events; the histories grow only while it
							// is true.
							if (magneticReliable) {
								deltaHistory.addValue(offset);
								gyroHistory.addValue(Math.toDegrees(azimuth));
								velocityHistory.addValue(lastMagneticAzimuth);
								// Correction needs 100 samples plus medium accuracy, mean offset
								// under 2.5 degrees, mean field magnitude change under 2.0 and mean gyro
								// azimuth over 1.2 degrees. Clearing deltaHistory means the next
								// check waits for another 100 samples.
								if (deltaHistory.getN()==100) {
									if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM
											&& Math.abs(deltaHistory.getMean()) < 2.5d
											&& Math.abs(velocityHistory.getMean()) < 2.0d
											&& Math.abs(gyroHistory.getMean()) > 1.2f) {
										// Subtracts the rate that would cover the gap between
										// magnetic heading and gyro azimuth in one step: a 2
										// degree gap (0.0349 rad) over dT 0.02 lowers rz by about
										// 1.745 rad/s.
										rz -= Math.toRadians(azimuthOffset-az)/dT;
										panicCount = 0;

										deltaHistory.clear();

										// Once set, later events take the motion branch below
										// instead of the recalibration branch.
										motionDetected = true;

										String.format("Reliable magnetic filed is detected.");
									}
								}
							}
        					
        					// Angular speed in rad/s; the axis is normalised only above 0.05,
        					// which avoids dividing by a near-zero magnitude.
        					gyroSpeed = Math.sqrt(rx*rx +
        					 					ry*ry +
        					 					rz*rz);

 					    	if (gyroSpeed > 0.05f) {
 					    		rx /= gyroSpeed;
 					    		ry /= gyroSpeed;
 					    		rz /= gyroSpeed;
 					    	}

 					    	// Builds the axis-angle step with half-angle gyroSpeed*dT/2; at 1
 					    	// rad/s and dT 0.02 that is 0.01 rad. W is negated to match the
 					    	// convention used for magneticRotation.
 					    	double sin = Math.sin(gyroSpeed*dT/2.0d);
 					    	double cos = Math.cos(gyroSpeed*dT/2.0d);
 					    	fusedRotation.setX((float)(rx*sin));
 					    	fusedRotation.setY((float)(ry*sin));
 					    	fusedRotation.setZ((float)(rz*sin));
 					    	fusedRotation.setW(-(float)cos);
 					    	fusedRotation.multiplyInto(gyroRotation, gyroRotation);


 					    	// A dot product near ±1 means the two orientations agree; the absolute
 					    	// value is taken because a quaternion and its negation describe the
 					    	// same rotation.
 					    	double estimationDelta = gyroRotation.dot(magneticRotation);
 					    	if (motionDetected) {
 					    		// During motion gyro rotation estimation should always be closed
 					    		// to last oriented reading - magneticRotation.
 					    		// If that is not the case we need gyro sensor recalibration.
 					    		if (Math.abs(estimationDelta) < 0.85f) {
 					    			// In motion, a mismatch counts only during fast spin above 10
 					    			// rad/s or after the heading has wound past five full turns
 					    			// (10π).
 					    			if (gyroSpeed > 10 || Math.abs(azimuth) > 10*Math.PI) {
 					    				panicCount++;
 					    			}
 					    		}

	 					    	publishRotation(gyroRotation);
 					    	} else {
 								// Outside motion: |dot| below 0.65 is counted, 0.65 to 0.85 is
 								// published as is, and 0.85 or more is blended toward the
 								// reference, which also clears the count.
 								if (Math.abs(estimationDelta) < 0.85f) {
 									// During recalibration gyro estimation can have strong delta
 									if (Math.abs(estimationDelta) < 0.65f) {
 										panicCount++;
 									}
 									publishRotation(gyroRotation);
 								} else {
 									// Compensate delta by moving 0.5% towards magneticRotation
 		 							Quaternion panicRotation = new Quaternion();
 		 							gyroRotation.slerp(magneticRotation, panicRotation, 0.005f);
 		 							publishRotation(panicRotation);
                    				gyroRotation.copyFrom(panicRotation);
 		 							// If everything is good we can say that recalibration is finished
 		 							panicCount = 0;
 								}
 					    	}
 					    	
 					    	// The reset waits until spin drops below 1 rad/s, so a device still
 					    	// being shaken keeps its current estimate.
 					    	if (panicCount > 30) {
 					    		if (gyroSpeed < 1.0d) {
 					    			reset();
 					    			String.format("Performing Panic-reset. Direction should be reinitialised");
 					    		} else {
 					    			String.format("Panic reset delayed due to ongoing motion (user is still shaking the device). Gyroscope Velocity: %.2f > 1", gyroSpeed);
 					    		}
 					    	}
        				}
     					
     					lastTimestamp = event.timestamp;
        				break;
        			case RotationVector:
        				if (rotationVectorSupported) {
        					float[] rotation = new float[4];
                			// The quaternion comes back as w, x, y, z; it is stored as x, y, z
                			// with -w so it matches gyroRotation's layout.
                			SensorManager.getQuaternionFromVector(rotation, event.values);
            				magneticRotation.set(rotation[1], rotation[2], rotation[3], -rotation[0]);
            				
            				if (!directionReady) {
        		            	// Rotation vector is seemingly accurate, so use it to set up gyro rotation
            					gyroRotation.copyFrom(magneticRotation);									
        		            	// Seeding sets the gyro timestamp base and the starting heading in
        		            	// radians, so the next gyro event integrates from here.
        		            	directionReady = true;
        		            	lastTimestamp = event.timestamp;
        		            	azimuth = Math.toRadians(azimuthFromVector(event.values));

        		            	String.format("Direction has been set from rotation vector!");
            				}
        				} else {
        					// Without fusion, each rotation-vector event goes through the
        					// subsampled direct path.
        					onRotationEvent(event);
        				}
    					break;
        			case LinearAcceleration:
	                	// A y linear acceleration above 0.25 m/s² marks the magnetic readings as
	                	// usable for correction.
	                	magneticReliable = event.values[1] > 0.25;
        				break;
        			case MagneticField:
		            	accuracy = event.accuracy;

		            	// Heading from the horizontal field components: x 0, y 20 gives 0 degrees;
		            	// x -20, y 0 gives atan2(20, 0), which is 90 degrees.
		            	azimuthOffset = (Math.toDegrees(Math.atan2(-event.values[0], event.values[1]))+360.0f)%360;
		            	azimuthOffset+=declination;
		            	double magneticFieldChange = Math.sqrt(event.values[0]*event.values[0] +
                							 				   event.values[1]*event.values[1] +
                							 				   event.values[2]*event.values[2]);
		            	// Holds the change in field magnitude since the previous sample, which is
		            	// what velocityHistory averages.
		            	lastMagneticAzimuth = magneticFieldChange - lastMagneticMagnitude;
		            	lastMagneticMagnitude = magneticFieldChange;
        				break;
        		}
        	}

			@Override
			public void onAccuracyChanged(final Sensor sensor, final int accuracy) {

			}
		};
    }
	
	@Override
	public void start() {
		// As in the cellular provider, rate -1 leaves running true with nothing registered.
		running = true;
		if (rate != -1) {
	        for (Sensor sensor : sensors) {
	            sensorManager.registerListener(sensorListener,
						sensor,
						SensorManager.SENSOR_DELAY_GAME);
	        }
	        // Resetting after registration makes each start wait for a fresh rotation vector
	        // before gyro events count.
	        reset();
			if (listener != null) {
				listener.onSensorStarted(type);
			}
		}
	}

	@Override
	public void stop() {
		running = false;
		for(Sensor sensor : sensors) {
            sensorManager.unregisterListener(sensorListener, sensor);
		}
		if (listener != null) {
			listener.onSensorStopped(type);
		}
	}

	/**
	 * Clears readiness, flags, counters, histories and declination; gyroRotation and lastTimestamp
	 * are not cleared and are re-seeded by the next rotation-vector event.
	 */
	private void reset() {
		directionReady = false;
		declinationSet = false;
		motionDetected = false;
		magneticReliable = false;

		sampleCounter = 0;
		panicCount = 0;

		azimuth = 0;

		deltaHistory.clear();
		azimuthHistory.clear();
		gyroHistory.clear();
		velocityHistory.clear();

		declination = 0;
	}
	
    @Override
	public SensorType getType() {
		return type;
	}

    @Override
	public void onLocationChanged(LocationFix location) {
    	// Only the first fix after a reset sets declination, using altitude 0 and the fix's time.
    	if (!declinationSet) {
    		declinationSet = true;
        	GeomagneticField geoField = new GeomagneticField(
                    (float) location.getLatitude(), (float) location.getLongitude(),
                    0.0f, location.getTime());
        	declination = geoField.getDeclination();        				
    	}
    }
    
	private void updateFromVector(float[] vector) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, vector);
        float[] values = new float[3];
        SensorManager.getOrientation(rotationMatrix, values);
        values[0] = (float) Math.toDegrees(values[0]);
        // getOrientation returns -180 to 180 degrees; negative values are shifted into 0 to 360.
        values[0] = (values[0] >= 0) ? values[0] : 360f + values[0];
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);
        
        DirectionReading orientation = DirectionReading.builder()
        		.accuracy(accuracy)
        		.setTimestamp(System.currentTimeMillis())
        		.values(values)
        		.build();

		azimuthHistory.addValue(orientation.getValues()[0]);
		// Once the window holds 20 values, a newest value more than 180 degrees from the previous
		// azimuth is unwrapped: last 359 and new 2 give -357, so 362 is stored.
		if (azimuthHistory.getN()==20) {
			if (orientation.getValues()[0]-lastAzimuth > 180) {
        		azimuthHistory.replaceMostRecentValue(orientation.getValues()[0]-360);
        	} else if (orientation.getValues()[0]-lastAzimuth < -180) {
        		azimuthHistory.replaceMostRecentValue(orientation.getValues()[0]+360);
        	}
        	float first = (float) azimuthHistory.getElement(0);
        	
        	// The shift moves the oldest value into 0 to 360 and moves the whole window by the
        	// same amount. First -5 gives shift 360, first 370 gives -360, and first 100 gives 0.
        	float shift = ((first + 360) % 360) - first;
        	lastAzimuth = (first + 360) % 360;          	
        	azimuthHistory = shiftHistory(shift, azimuthHistory);
        	azimuthDelta = (float)azimuthHistory.getMean();
        	
        	// From then on the published azimuth is the normalised oldest window value, not the
        	// newest one.
        	orientation.setValues(new float[] {lastAzimuth, values[1], values[2]});
        	orientation.setDeviation(azimuthDelta);
        }
    	lastAzimuth = orientation.getValues()[0];

		notifyReading(orientation);
    }
    
    /**
     * Undoes the negated W before converting, as publishRotation does.
     */
    private float azimuthOf(Quaternion rotation) {
        Vector4 negRot = rotation.clone();
        negRot.setWValue(-negRot.getW());
        return azimuthFromVector(negRot.getComponents());

    }
    
    private float azimuthFromVector(float[] vector) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, vector);
        float[] values = new float[3]; 
        SensorManager.getOrientation(rotationMatrix, values);
        values[0] = (float) Math.toDegrees(values[0]);
        values[0] = (values[0] >= 0) ? values[0] : 360f + values[0];
        return values[0];
    }
    
    private void onRotationEvent(final SensorEvent event) {
        // rate must not be 0, because the integer modulo would throw ArithmeticException;
        // sampleCounter is shared with publishRotation.
        if (rate == 1 ||
                sampleCounter % rate == 0) {
        	updateFromVector(event.values);
        }
        sampleCounter++;
    }
    
    private void publishRotation(Quaternion rotation) {
        if (rate == 1 ||
                 sampleCounter % rate == 0) {
            Vector4 negRot = rotation.clone();
            negRot.setWValue(-negRot.getW());
            updateFromVector(negRot.getComponents());
        }
        sampleCounter++;            
    }

    private DescriptiveStatistics shiftHistory(float shift, DescriptiveStatistics history) {
    	// Builds a new window of the same size rather than editing the old one in place.
    	DescriptiveStatistics newHistory = new DescriptiveStatistics(history.getWindowSize());

    	// A copy of the buffered values, oldest first
    	double[] snapshot = history.getValues();
    	int size = snapshot.length;
    	
    	for (int i = 0; i < size; i++) {
    		newHistory.addValue(snapshot[i] + shift);
    	}
    	
    	return newHistory;
    }
    
    /**
     * Later calls get the instance already built back, with their interval.
     */
    public static DirectionProvider getInstance(Context context, int interval) {
        // As in the cellular provider: the unlocked check skips locking when the rate matches;
        // otherwise the instance is created or has its rate overwritten under the lock.
        if (instance == null || instance.rate != interval) {
            synchronized (DirectionProvider.class) {
            	if (null == instance) {
            		instance = new DirectionProvider(context, interval);
            	} else {
                    instance.rate = interval;
            	}
            }
        }
        return instance;
    }
}
