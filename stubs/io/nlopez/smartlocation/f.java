package io.nlopez.smartlocation;

import android.content.Context;

import io.nlopez.smartlocation.a.a.b_2;

/** Stand-in for SmartLocation: location(provider).oneFix().config(params).start(listener). */
public class f {
    private final Context context;

    f(Context context) {
        this.context = context;
    }

    /** location(provider). */
    public b_3 a(io.nlopez.smartlocation.a.b.a_2 provider) {
        return new b_3(provider);
    }

    /** SmartLocation.Builder. */
    public static class a_2 {
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** logging: nothing is logged here. */
        public a_2 a(boolean logging) {
            return this;
        }

        /** build. */
        public f a() {
            return new f(context);
        }
    }

    /** SmartLocation.LocationControl. */
    public class b_3 {
        private final io.nlopez.smartlocation.a.b.a_2 provider;
        private b_2 params = b_2.c;

        b_3(io.nlopez.smartlocation.a.b.a_2 provider) {
            this.provider = provider;
        }

        /** oneFix: the provider always gets one fix. */
        public b_3 a() {
            return this;
        }

        /** config. */
        public b_3 a(b_2 params) {
            this.params = params;
            return this;
        }

        /** start. */
        public void a(d listener) {
            provider.start(context, listener, params);
        }
    }
}
