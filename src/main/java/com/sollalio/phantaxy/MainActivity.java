/*
 * Shows the list of effects and keeps the overlay service in step with the user's choice. onStart
 * starts the service and binds to it, and onStop unbinds. Once bound, picking a row or resuming
 * sends an ordered series of Messenger commands that stop, release and replace the effect, and
 * restart it if enabled. The checked effect id is persisted through MyApplication, so onResume
 * reapplies it, and the action-bar switch mirrors the stored enabled flag.
 */
package com.sollalio.phantaxy;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

public class MainActivity extends Activity implements OnItemSelectedListener {
	
	private final static String TAG = MainActivity.class.getSimpleName();
	
	private ListView effectList;
	
	private EffectDisplay adapter;
	
	/**
	 * Raw effect ids in list order. MyApplication's default checked item, 2, is the first entry.
	 */
	private final static int[] effectIds = new int[] {
			2,
			3,
			4,
			5,
			7,
			9,
			10
		};
	
	/**
	 * Every send method dereferences serviceMessenger, so they are called only under the bound
	 * check in applyEffect.
	 */
	Messenger serviceMessenger = null;
	boolean bound;
	/** True from a successful bindService until its unbindService, connected or not. */
	private boolean bindRequested;
	private ServiceConnection connection = new OverlayServiceConnection(this);
	
	private void bindOverlayService() {
		Intent intent = new Intent(this, ShowOverlayService.class);
		// bindService returns false when the service can't be bound. In that case onStop skips
		// unbindService, which throws for a connection that was never registered.
		bindRequested = bindService(intent, connection, BIND_AUTO_CREATE);
	}
	
	private void unbindOverlayService() {
		unbindService(connection);
		// bound is cleared by hand because unbinding does not trigger onServiceDisconnected.
		bound = false;
		bindRequested = false;
	}
	
	private void setupList() {
		effectList = (ListView) findViewById(R.id.effectList_ListView);
		adapter
    		= new EffectDisplay(this, effectIds, this);
	    effectList.setAdapter(adapter);    
	    // CHOICE_MODE_NONE leaves the checked row to the adapter's own selectedPosition instead of
	    // ListView's checked state.
	    effectList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
	}
	
	private void sendPrepareEffect() {
		// Each send method obtains a pooled Message carrying only a what code. A RemoteException
		// is logged and otherwise ignored, so the command is simply dropped.
		Message msg = Message.obtain(null, 
				ShowOverlayService.PREPARE_EFFECT);
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			Log.w(TAG, "Cannot send prepare effect message");
		}
	}
	
	private void sendSetEffect(int effectId) {
		Message msg = Message.obtain(null, 
				ShowOverlayService.SET_EFFECT, effectId, 0);
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			Log.w(TAG, "Cannot send set effect message");
		}
	}
	
	private void sendReleaseEffect() {
		Message msg = Message.obtain(null, 
				ShowOverlayService.RELEASE_EFFECT);
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			Log.w(TAG, "Cannot send release effect message");
		}
	}
	
	private void sendPlayEffect() {
		Message msg = Message.obtain(null, 
				ShowOverlayService.START_EFFECT);
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			Log.w(TAG, "Cannot send play effect message");
		}
	}
	
	private void sendStopEffect() {
		Message msg = Message.obtain(null, 
				ShowOverlayService.STOP_EFFECT);
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			Log.w(TAG, "Cannot send stop effect message");
		}
	}
	
	private void sendUpdateStatusBar() {
		Message msg = Message.obtain(null, 
				ShowOverlayService.UPDATE_STATUS_BAR);
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			Log.w(TAG, "Cannot send update status bar message");
		}
	}
	
	final void enableOverlay() {
		ShowOverlayService.sendEnable(MainActivity.this);
	}
	
	final void disableOverlay() {
		ShowOverlayService.sendDisable(MainActivity.this);
	}
    
	/**
	 * save the state, and apply it on the service
	 * */
	private void applyEffect(int effectId) {
		// The effect id is matched against effectIds and stored as the checked item.
		adapter.selectEffectById(effectId);
    	MyApplication.setCheckedItem(this, effectId);
    	
    	// Stop is sent before release, matching the service rule that only a stopped player is
    	// released, and set comes before prepare and play. A Messenger delivers messages to its
    	// handler in send order.
    	if (bound) {
    		sendUpdateStatusBar();
    		sendStopEffect();
    		sendReleaseEffect();
    		sendSetEffect(effectId);
    		
    		// When the effect is disabled, the new one is set but neither prepared nor played.
    		if (MyApplication.isEffectEnabled(MainActivity.this)) {
    			sendPrepareEffect();
    			sendPlayEffect();
    		}
    	}    
	}
	
	@Override
	public void onItemSelected(int effectId) {
		applyEffect(effectId);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main);
        setupList();
        
        // The tutorial opens on the first run only.
        if (!MyApplication.isTutorialShown(this)) {
        	// The flag is stored before the tutorial starts, so the tutorial opens only once even
        	// if the user leaves it early.
        	MyApplication.setTutorialShown(this, true);
        	startActivity(new Intent(this, TutorialActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
        case R.id.action_openSettings:
        	Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
        	startActivity(intent);
        	break;
        }

        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		MenuItem item = menu.findItem(R.id.action_turnSwitch);
		LinearLayout layout = (LinearLayout) item.getActionView();
		Switch effectSwitch = (Switch) layout.findViewById(R.id.enableEffect_Switch);
		
		// The listener is detached while the state is set, so setChecked doesn't fire it and feed
		// the stored value back as a toggle.
		effectSwitch.setOnCheckedChangeListener(null);
		if (MyApplication.isEffectEnabled(MainActivity.this)) {
			effectSwitch.setText(R.string.effect_switch_on_title);
			effectSwitch.setChecked(true);
		} else {
			effectSwitch.setText(R.string.effect_switch_off_title);
			effectSwitch.setChecked(false);
		}
		
		// A new EffectSwitchListener is attached each time the menu is prepared.
		effectSwitch.setOnCheckedChangeListener(new EffectSwitchListener(MainActivity.this));
		
		return super.onPrepareOptionsMenu(menu);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// This runs after onStart, so the bind may not have completed yet. In that case only the
    	// selection and the stored id are updated, and no commands are sent.
    	applyEffect(MyApplication.getCheckedItem(this));
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	// Starting with OP_RESUME creates the service if needed, and a running service treats it
    	// as a no-op.
    	ShowOverlayService.startOverlay(this);
    	bindOverlayService();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	
    	if (bindRequested) {
        	unbindOverlayService();
    	}
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	if (hasFocus) {
    		// Rebuilding the menu when focus returns refreshes the switch from the stored flag,
    		// which the notification's enable or disable action may have changed in the meantime.
    		invalidateOptionsMenu();
    	}
    }
}
