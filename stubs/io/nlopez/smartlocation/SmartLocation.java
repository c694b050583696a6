package io.nlopez.smartlocation;

import android.content.Context;

import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

/** Stand-in for SmartLocation: location(provider).oneFix().config(params).start(listener). */
public class SmartLocation {
    private final Context context;

    SmartLocation(Context context) {
        this.context = context;
    }

    public LocationControl location(LocationGooglePlayServicesProvider provider) {
        return new LocationControl(provider);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Nothing is logged here. */
        public Builder logging(boolean logging) {
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context);
        }
    }

    public class LocationControl {
        private final LocationGooglePlayServicesProvider provider;
        private LocationParams params = LocationParams.LAZY;

        LocationControl(LocationGooglePlayServicesProvider provider) {
            this.provider = provider;
        }

        /** The provider always gets one fix. */
        public LocationControl oneFix() {
            return this;
        }

        public LocationControl config(LocationParams params) {
            this.params = params;
            return this;
        }

        public void start(OnLocationUpdatedListener listener) {
            provider.start(context, listener, params);
        }
    }
}
