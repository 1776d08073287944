// Stand-in for Google Play services' object wrapper: an opaque object handed across the binder
// boundary to the maps module and back.
package wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    String DESCRIPTOR = "wrapper.ObjectWrapper";

    /**
     * Wraps a local object.
     */
    static ObjectWrapper wrap(Object object) {
        return new LocalWrapper(object);
    }

    /**
     * The object a local wrapper holds, or null when the wrapper is null or remote.
     */
    static Object unwrap(ObjectWrapper wrapper) {
        if (wrapper instanceof LocalWrapper) {
            return ((LocalWrapper) wrapper).object;
        }
        return null;
    }

    abstract class ObjectWrapperStub extends Binder implements ObjectWrapper {
        protected ObjectWrapperStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Null stays null and a binder from this process gives back its wrapper. A remote binder
         * is only carried along: its object cannot be read here.
         */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            return new ObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }

    final class LocalWrapper extends ObjectWrapperStub {
        private final Object object;

        private LocalWrapper(Object object) {
            this.object = object;
        }
    }
}
