/*
 * Lets the Bluetooth callback record that it has fired: signal sets signaled and calls notifyAll
 * only while waiting is true, both under this object's monitor.
 */
package unnamed;


public final class ServiceSignal {
    private boolean signaled;
    private boolean waiting;
    
    final BluetoothKeyboardDetector detector;
    public ServiceSignal(BluetoothKeyboardDetector detector) {
    this.detector = detector;
    waiting = false;
    signaled = false;
  }
  
    public final synchronized void signal() {
        signaled = true;
        if (waiting)
            notifyAll();
    }

  
}
