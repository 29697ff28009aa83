/*
 * Plays a bundled video in a loop behind image controls that start looping background sounds, tint
 * an overlay and start timers. The six sound buttons share one MediaPlayer, mPlayer2: each tap
 * first releases it through ReMP and may then put a new looping player in its place. The zvukOnOf
 * flags record which button's sound is playing, and at most one flag is ever 1. A background
 * PlayerTask prepares a network stream so the radio button can pause and resume it. Each timer
 * choice replaces any running CountDownTimer, and when it ends it releases the loop player and
 * finishes the activity.
 */
package com.app.candlecan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.IOException;

public class MainActivity extends Activity {

	/**
	 * Created again on every radio tap that falls into the dialog branch. It is kept in a field so
	 * its OK listener can cancel it.
	 */
	public Dialog dialog_Data;
	/**
	 * Static fields are shared by every instance of this activity, and onCreate assigns them again
	 * each time a new screen is created.
	 */
	public static SoundPool sp;
	public static AudioManager audio;
	public static int soundClick;
	/**
	 * Loop player for the six sound buttons. Every selection replaces it with the result of
	 * MediaPlayer.create after ReMP has released the old one. onDestroy calls ReMP on it, so it
	 * has to be non-null from onCreate onward.
	 */
	public MediaPlayer mPlayer2;

	ImageView knopka_schotchik, ogonn, dojdd, rekaa, djunglii,
			moree, less, color, radio, ivShablon, text, Empty;
	MediaPlayer mediaPlayer;
	public Animation f, f_out;
	public Animation flick, textFadeOut;
	private MediaController mControl;
	private VideoView mVideoView;
	/**
	 * Holds a usable timer only after a timer button has run. Handlers check schotchikOn before
	 * they cancel it, so at most one countdown runs at a time.
	 */
	public static CountDownTimer schotchik;
	public int schotchikOn = 0;
	/**
	 * Duration in milliseconds, kept as a double and cast to long when each CountDownTimer is
	 * built. Every onFinish sets it back to its initial value.
	 */
	public static double schotchikSetTo = 40000000;
	/**
	 * One flag for each of the six sound buttons, where 1 means that button's loop is playing.
	 * Every sound handler writes all six flags, so choosing one clears the others.
	 */
	public static int zvukOnOf1;
	public static int zvukOnOf2;
	public static int zvukOnOf3;
	public static int zvukOnOf4;
	public static int zvukOnOf5;
	public static int zvukOnOf6;

	public int adDone = 0;

	private int pos = 0;
	/**
	 * 0 while the controls are shown and 1 while they are hidden. Only the Empty handler switches
	 * it.
	 */
	public int showbtns = 0;
	/**
	 * Next step of the overlay tint cycle, from 1 to 7. It starts at 1, so the first tap applies
	 * the first tint.
	 */
	public int co = 1;

	String stream = "http://tachyon.shoutca.st:8919/stream";
	/**
	 * prepared becomes true only after the background prepare succeeds. started is true while the
	 * user has the stream playing. onPause, onResume and onDestroy check these flags before they
	 * touch mediaPlayer.
	 */
	boolean prepared = false;
	boolean started = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
	      // setNavigationBarColor exists only from Lollipop on, so older devices keep their
	      // default bar.
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

				}

		// These flags are static and can keep values from an earlier instance, for example after
		// the data dialog restarts the activity. They are cleared here so that every sound button
		// starts in the off branch.
		zvukOnOf1 = 0;
		zvukOnOf2 = 0;
		zvukOnOf3 = 0;
		zvukOnOf4 = 0;
		zvukOnOf5 = 0;
		zvukOnOf6 = 0;

		text = (ImageView) findViewById(R.id.imageViewText);

		Empty = (ImageView) findViewById(R.id.imageViewEmpty);
		color = (ImageView) findViewById(R.id.imageViewColor);
		radio = (ImageView) findViewById(R.id.imageViewRadio);
		// Stays disabled until PlayerTask.onPostExecute enables it, which happens whether or not
		// preparation succeeded.
		radio.setEnabled(false);
		less = (ImageView) findViewById(R.id.imageViewLes);
		djunglii = (ImageView) findViewById(R.id.imageViewDjungli);
		moree = (ImageView) findViewById(R.id.imageViewMore);
		rekaa = (ImageView) findViewById(R.id.imageViewReka);
		dojdd = (ImageView) findViewById(R.id.imageViewDojd);
		ogonn = (ImageView) findViewById(R.id.imageViewOgon);
		knopka_schotchik = (ImageView) findViewById(R.id.imageViewSchotchik);
		mVideoView = (VideoView) findViewById(R.id.videoView1);
		ivShablon = (ImageView) findViewById(R.id.imageViewCan);
		// The tint overlay stays hidden until the first tap on the color button.
		ivShablon.setVisibility(View.INVISIBLE);
		
		  textFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.f_f_out);
		  text.startAnimation(textFadeOut);
		  
		  // The listener is attached while the fade is still running, so onAnimationEnd still
		  // fires. A view animation does not change visibility by itself, so without this the text
		  // would reappear when the fade ends.
		  textFadeOut.setAnimationListener(new AnimationListener() {

				public void onAnimationEnd(Animation anim) {
					text.setVisibility(View.INVISIBLE);
				}
				public void onAnimationRepeat(Animation arg0) {
				}
				public void onAnimationStart(Animation arg0) {
				}
				});
				
				flick = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.stars_anim);
				
				f = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fvf);
				
				f_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fvf_out);
				
				// A single stream is allowed, so clicks never pile up. load runs asynchronously,
				// and a play call made before the sample has loaded produces no sound.
				sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
				soundClick = sp.load(this, R.raw.clickk, 1);
		 
		if (mControl == null) {
			mControl = new MediaController(this);
		}

		// The controller is attached but hidden, so the video shows no playback controls.
		mControl.setVisibility(MediaController.GONE);
		try {
			mVideoView.setMediaController(mControl);
			// Points at the raw resource in this package using the android.resource scheme, built
			// from the package name and the resource id.
			mVideoView.setVideoURI(Uri.parse("android.resource://"
					+ getPackageName() + "/" + R.raw.candle));
			mVideoView.stopPlayback();

		} catch (Exception e) {
			Log.e("oshibka", e.getMessage());
			e.printStackTrace();
		}
		mVideoView.requestFocus();

		// Runs each time the video finishes preparing. It seeks to pos and starts, and the else
		// branch also turns on looping in the player.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			public void onPrepared(MediaPlayer mp) {
				mVideoView.seekTo(pos);
				if (pos == 0) {
					mVideoView.start();
				} else {
					mp.setLooping(true);
					mVideoView.start();
				}

			}
		});

		// VideoView.resume reopens the video, so onPrepared fires again and starts playback over
		// from pos. This is how the video repeats after it ends.
		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaplayer) {

						mVideoView.resume();
					}
				});

		// Shows or hides all nine control images together with the system bars. The overlay and
		// the text image are left alone. Two taps return to the starting state: showbtns goes 0 to
		// 1 (hide) and back to 0 (show).
		Empty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);

				if (showbtns == 0) {

					showbtns = 1;

					knopka_schotchik.setVisibility(View.INVISIBLE);
					less.setVisibility(View.INVISIBLE);
					djunglii.setVisibility(View.INVISIBLE);
					moree.setVisibility(View.INVISIBLE);
					rekaa.setVisibility(View.INVISIBLE);
					dojdd.setVisibility(View.INVISIBLE);
					ogonn.setVisibility(View.INVISIBLE);
					color.setVisibility(View.INVISIBLE);
					radio.setVisibility(View.INVISIBLE);
			hideSystemUI();
				}

				else if (showbtns == 1) {

					showbtns = 0;

					knopka_schotchik.setVisibility(View.VISIBLE);
					less.setVisibility(View.VISIBLE);
					djunglii.setVisibility(View.VISIBLE);
					moree.setVisibility(View.VISIBLE);
					rekaa.setVisibility(View.VISIBLE);
					dojdd.setVisibility(View.VISIBLE);
					ogonn.setVisibility(View.VISIBLE);
					color.setVisibility(View.VISIBLE);
					radio.setVisibility(View.VISIBLE);
		showSystemUI();
				}
			}
		});

		// Each tap shows the overlay with the next tint and moves co forward. The seventh tap
		// hides it and resets co to 1. MULTIPLY scales each color channel of the image by
		// tint/255: with rgb(255, 30, 30), red is kept and green and blue drop to 30/255 of their
		// value.
		color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
	
				if (co == 1) {
					ivShablon.setVisibility(View.VISIBLE);
					ivShablon.setColorFilter(Color.rgb(255, 30, 30),
							PorterDuff.Mode.MULTIPLY);
					co = 2;

				} else if (co == 2) {
					ivShablon.setVisibility(View.VISIBLE);
					ivShablon.setColorFilter(Color.rgb(255, 216, 0),
							PorterDuff.Mode.MULTIPLY);

					co = 3;

				} else if (co == 3) {
					ivShablon.setVisibility(View.VISIBLE);
					ivShablon.setColorFilter(Color.rgb(0, 229, 26),
							PorterDuff.Mode.MULTIPLY);

					co = 4;
				} else if (co == 4) {
					ivShablon.setVisibility(View.VISIBLE);
					ivShablon.setColorFilter(Color.rgb(10, 130, 255),
							PorterDuff.Mode.MULTIPLY);

					co = 5;

				} else if (co == 5) {
					ivShablon.setVisibility(View.VISIBLE);
					ivShablon.setColorFilter(Color.rgb(180, 0, 255),
							PorterDuff.Mode.MULTIPLY);

					co = 6;
				} else if (co == 6) {
					ivShablon.setVisibility(View.VISIBLE);
					ivShablon.setColorFilter(Color.rgb(240, 190, 255),
							PorterDuff.Mode.MULTIPLY);
					co = 7;
				} else if (co == 7) {
					ivShablon.setVisibility(View.INVISIBLE);
					co = 1;
				}
			}
		});

		audio = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Gives ReMP a non-null player before any sound has been chosen, because the first sound
		// tap and onDestroy both call ReMP.
		mPlayer2 = new MediaPlayer();
		mPlayer2.setLooping(true);

		
		// Toggle shared by all six sound buttons. The current loop is always released first. If
		// this button's flag is 0, its loop starts, it turns red and the other five turn white.
		// Otherwise it turns white and every flag goes to 0. For example, tapping less while
		// djunglii plays stops that loop and starts les2, and the flags become 1,0,0,0,0,0. A
		// second tap on less leaves them all at 0.
		less.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);

				ReMP();

				if (zvukOnOf1 == 0) {
					
					less.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					djunglii.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					moree.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rekaa.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					dojdd.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					ogonn.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					// MediaPlayer.create returns a player that is already prepared, so start can
					// follow without a prepare call. It replaces the reference to the player that
					// was just released.
					mPlayer2 = MediaPlayer.create(MainActivity.this,
							R.raw.les2);

					// This loop plays at 0.95, while the other five use 0.9.
					mPlayer2.setVolume(0.95f, 0.95f);
					mPlayer2.setLooping(true);
					mPlayer2.start();
					zvukOnOf1 = 1;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;

				} else if (zvukOnOf1 == 1) {
					less.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
	
					ReMP();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;
				}
			}
		});

		// Same toggle as less, using zvukOnOf2 and the djungli2 loop.
		djunglii.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				ReMP();

				if (zvukOnOf2 == 0) {
					
					djunglii.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					less.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					moree.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rekaa.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					dojdd.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					ogonn.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

					mPlayer2 = MediaPlayer.create(MainActivity.this,
							R.raw.djungli2);

					mPlayer2.setVolume(0.9f, 0.9f);
					mPlayer2.setLooping(true);
					mPlayer2.start();
					zvukOnOf1 = 0;
					zvukOnOf2 = 1;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;

				} else if (zvukOnOf2 == 1) {
					djunglii.setColorFilter(Color.WHITE,
							PorterDuff.Mode.MULTIPLY);
					ReMP();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;
				}
			}
		});

		// Same toggle as less, using zvukOnOf3 and the more2 loop.
		moree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
	
				ReMP();

				if (zvukOnOf3 == 0) {
					moree.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					djunglii.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					less.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rekaa.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					dojdd.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					ogonn.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

					mPlayer2 = MediaPlayer.create(MainActivity.this,
							R.raw.more2);

					mPlayer2.setVolume(0.9f, 0.9f);
					mPlayer2.setLooping(true);
					mPlayer2.start();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 1;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;

				} else if (zvukOnOf3 == 1) {
					moree.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

					ReMP();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;
				}
			}
		});

		// Same toggle as less, using zvukOnOf4 and the reka2 loop.
		rekaa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
		
				ReMP();

				if (zvukOnOf4 == 0) {
					rekaa.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					djunglii.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					moree.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					less.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					dojdd.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					ogonn.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

					mPlayer2 = MediaPlayer.create(MainActivity.this,
							R.raw.reka2);

					mPlayer2.setVolume(0.9f, 0.9f);
					mPlayer2.setLooping(true);
					mPlayer2.start();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 1;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;

				} else if (zvukOnOf4 == 1) {
					rekaa.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					ReMP();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;
				}
			}
		});

		// Same toggle as less, using zvukOnOf5 and the dojd2 loop.
		dojdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);

				ReMP();

				if (zvukOnOf5 == 0) {

					dojdd.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					djunglii.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					moree.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rekaa.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					less.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					ogonn.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

					mPlayer2 = MediaPlayer.create(MainActivity.this,
							R.raw.dojd2);

					mPlayer2.setVolume(0.9f, 0.9f);
					mPlayer2.setLooping(true);
					mPlayer2.start();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 1;
					zvukOnOf6 = 0;

				} else if (zvukOnOf5 == 1) {
					dojdd.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					ReMP();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;
				}
			}
		});

		// Same toggle as less, using zvukOnOf6 and the ogon2 loop.
		ogonn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
	
				ReMP();

				if (zvukOnOf6 == 0) {
					ogonn.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
					djunglii.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					moree.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					rekaa.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					dojdd.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					less.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

					mPlayer2 = MediaPlayer.create(MainActivity.this,
							R.raw.ogon2);

					mPlayer2.setVolume(0.9f, 0.9f);
					mPlayer2.setLooping(true);
					mPlayer2.start();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 1;

				} else if (zvukOnOf6 == 1) {
					ogonn.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
					ReMP();
					zvukOnOf1 = 0;
					zvukOnOf2 = 0;
					zvukOnOf3 = 0;
					zvukOnOf4 = 0;
					zvukOnOf5 = 0;
					zvukOnOf6 = 0;
				}
			}
		});

		// ***  ТАЙМЕР СНА ***
		final Dialog dialog_schotchik = new Dialog(this);
		// Built once here and reused by every show. Its four image listeners stay attached for the
		// life of the activity.
		dialog_schotchik
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_schotchik.setContentView(R.layout.dialog_schotchik);
		dialog_schotchik.getWindow().setBackgroundDrawableResource(	android.R.color.transparent);

		final ImageView imageView20 = (ImageView) dialog_schotchik
				.findViewById(R.id.imageView20);
		final ImageView imageView40 = (ImageView) dialog_schotchik
				.findViewById(R.id.imageView40);
		final ImageView imageView60 = (ImageView) dialog_schotchik
				.findViewById(R.id.imageView60);
		final ImageView imageView90 = (ImageView) dialog_schotchik
				.findViewById(R.id.imageView90);

		knopka_schotchik.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				dialog_schotchik.show();
			}
		});

		// 1200000 ms is 20 × 60 × 1000, which matches the 20 minutes in the toast. Any running
		// timer is cancelled before the field is replaced. The timer ticks every 1000 ms, but
		// onTick is empty, so only onFinish has an effect.
		imageView20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				schotchikSetTo = 1200000;
				if (schotchikOn == 1) {
					schotchik.cancel();
				}
				schotchikOn = 1;
				dialog_schotchik.dismiss();
				schotchik = new CountDownTimer((long) schotchikSetTo, 1000) {
					public void onTick(long millisUntilFinished) {
						// Operation done in each seconde
					}

					// When the time is up it releases the loop player, clears the flags, restores
					// the duration and finishes the activity. The stream player is left to
					// onDestroy.
					public void onFinish() {
						schotchik.cancel();
						ReMP();
						zvukOnOf1 = 0;
						zvukOnOf2 = 0;
						zvukOnOf3 = 0;
						zvukOnOf4 = 0;
						zvukOnOf5 = 0;
						zvukOnOf6 = 0;
						schotchikSetTo = 40000000;
						schotchikOn = 0;
						finish();
					}
				};

				schotchik.start();

				// schotchikOn was set to 1 just above, so this branch always runs. It queues the
				// same long toast three times, one after another.
				if (schotchikOn == 1) {
					for (int i = 0; i < 3; i++) {
						Toast.makeText(MainActivity.this,
								"The phone will shut down after 20 minutes !",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Same as the 20-minute choice, with 2400000 ms = 40 × 60 × 1000.
		imageView40.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				schotchikSetTo = 2400000;
				if (schotchikOn == 1) {
					schotchik.cancel();
				}
				schotchikOn = 1;
				dialog_schotchik.dismiss();

				schotchik = new CountDownTimer((long) schotchikSetTo, 1000) {

					public void onTick(long millisUntilFinished) {
						// Operation done in each seconde
					}

					public void onFinish() {
						schotchik.cancel();
						ReMP();
						zvukOnOf1 = 0;
						zvukOnOf2 = 0;
						zvukOnOf3 = 0;
						zvukOnOf4 = 0;
						zvukOnOf5 = 0;
						zvukOnOf6 = 0;
						schotchikSetTo = 40000000;
						schotchikOn = 0;
						finish();
					}
				};

				schotchik.start();

				if (schotchikOn == 1) {
					for (int i = 0; i < 3; i++) {
						Toast.makeText(MainActivity.this,
								"The phone will shut down after 40 minutes !",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Same as the 20-minute choice, with 3600000 ms = 60 × 60 × 1000.
		imageView60.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				schotchikSetTo = 3600000;
				if (schotchikOn == 1) {
					schotchik.cancel();
				}
				schotchikOn = 1;
				dialog_schotchik.dismiss();

				schotchik = new CountDownTimer((long) schotchikSetTo, 1000) {

					public void onTick(long millisUntilFinished) {
						// Operation done in each seconde
					}

					public void onFinish() {
						schotchik.cancel();
						ReMP();
						zvukOnOf1 = 0;
						zvukOnOf2 = 0;
						zvukOnOf3 = 0;
						zvukOnOf4 = 0;
						zvukOnOf5 = 0;
						zvukOnOf6 = 0;
						schotchikSetTo = 40000000;
						schotchikOn = 0;
						finish();
					}
				};

				schotchik.start();

				if (schotchikOn == 1) {
					for (int i = 0; i < 3; i++) {
						Toast.makeText(MainActivity.this,
								"The phone will shut down after 60 minutes !",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Same as the 20-minute choice, with 5400000 ms = 90 × 60 × 1000.
		imageView90.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				schotchikSetTo = 5400000;
				if (schotchikOn == 1) {
					schotchik.cancel();
				}
				schotchikOn = 1;
				dialog_schotchik.dismiss();

				schotchik = new CountDownTimer((long) schotchikSetTo, 1000) {

					public void onTick(long millisUntilFinished) {
						// Operation done in each seconde

					}

					public void onFinish() {
						schotchik.cancel();
						ReMP();
						zvukOnOf1 = 0;
						zvukOnOf2 = 0;
						zvukOnOf3 = 0;
						zvukOnOf4 = 0;
						zvukOnOf5 = 0;
						zvukOnOf6 = 0;
						schotchikSetTo = 40000000;
						schotchikOn = 0;
						finish();
					}
				};

				schotchik.start();

				if (schotchikOn == 1) {

					for (int i = 0; i < 3; i++) {
						Toast.makeText(MainActivity.this,
								"The phone will shut down after 90 minutes !",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		mediaPlayer = new MediaPlayer();
		// The stream type must be set before the data source and prepare calls made in PlayerTask.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// prepare on a network source blocks until enough data arrives, so it runs in an AsyncTask
		// instead of on the UI thread.
		new PlayerTask().execute(stream);

		radio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An unprepared stream gets the data dialog too; its OK restarts the screen, which
				// prepares the stream again.
				if (isConnected() && prepared) {

					// Pauses or resumes the prepared stream. started tracks the state, and a red
					// tint marks it as playing.
					if (started) {
						started = false;
						mediaPlayer.pause();
						radio.setColorFilter(Color.WHITE,
								PorterDuff.Mode.MULTIPLY);

					} else {
						started = true;
						mediaPlayer.start();
						radio.setColorFilter(Color.RED,
								PorterDuff.Mode.MULTIPLY);
					}
				} else {

					// A new dialog is built on each tap. Because it is not cancelable, only its
					// two images close it.
					dialog_Data = new Dialog(MainActivity.this);
					dialog_Data.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog_Data.setContentView(R.layout.dialog_data_connect);
					dialog_Data.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					dialog_Data.setCancelable(false);

					final ImageView okButton = (ImageView) dialog_Data
							.findViewById(R.id.imageViewOK);
					final ImageView settingsButton = (ImageView) dialog_Data
							.findViewById(R.id.imageViewSettings);

					okButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							

							sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
							
							// If the device is now connected, finishing and relaunching with the
							// same intent creates a fresh activity, whose PlayerTask prepares the
							// stream again. Otherwise the dialog just closes.
							if (isConnected()) {
								dialog_Data.cancel();

								finish();
								startActivity(getIntent());
							} else {
								dialog_Data.cancel();
							}
						}
					});

					settingsButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							
							sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
						
							// Opens the system Wi-Fi settings screen by its explicit component
							// name. NEW_TASK starts it in a separate task.
							Intent intent = new Intent(
									Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							intent.setComponent(new ComponentName(
									"com.android.settings",
									"com.android.settings.wifi.WifiSettings"));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);

						}
					});
					dialog_Data.show();
				}

			}
		});
	}

	/**
	 * Prepares mediaPlayer with the stream URL off the UI thread. It sets prepared, which the
	 * radio handler and onDestroy read later on the UI thread.
	 */
	class PlayerTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				mediaPlayer.setDataSource(params[0]);
				// Synchronous prepare. If it throws an IOException, prepared stays false and the
				// radio tap falls through to the data dialog.
				mediaPlayer.prepare();
				prepared = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return prepared;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Runs even when preparation failed, so a tap can reach the dialog branch that offers
			// a restart.
			radio.setEnabled(true);
		}

	}

	

	

	/**
	 * Stops, resets and releases the loop player. The player cannot be reused after release, so
	 * every caller must assign a new MediaPlayer before playing again. Calls on an idle or already
	 * released player throw IllegalStateException, which is swallowed here, and release still
	 * runs; this is why ReMP can run twice in a row, as the toggle-off branches do.
	 */
	public void ReMP() {
		try {
			mPlayer2.stop();
			mPlayer2.reset();
		} catch (IllegalStateException ex) {
		} finally {
			mPlayer2.release();
		}
	}

	/**
	 * Does not call super, so Back never closes the screen directly; it builds a new dialog with
	 * exit, cancel, rate and link options. setCancelable(false) means only its own views can close
	 * it.
	 */
	public void onBackPressed() {

		final Dialog vihoda_dialog = new Dialog(this);
		vihoda_dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		vihoda_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		vihoda_dialog.setContentView(R.layout.dialog_vihoda);
		vihoda_dialog.setCancelable(false);

		final ImageView rateView = (ImageView) vihoda_dialog
				.findViewById(R.id.imageViewRate);

		final ImageView exitView = (ImageView) vihoda_dialog
				.findViewById(R.id.imageViewExit);
		final ImageView cancelView = (ImageView) vihoda_dialog
				.findViewById(R.id.imageViewCancel);
		final TextView privacyView = (TextView) vihoda_dialog
				.findViewById(R.id.textPrivacy);
		final TextView creditsView = (TextView) vihoda_dialog
				.findViewById(R.id.textCredits);
		final TextView textViewData = (TextView) vihoda_dialog
				.findViewById(R.id.textViewData);
		
		textViewData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				// Releases the loop player before the Splash activity starts and this one
				// finishes.
				ReMP();
				Intent intentSplash = new Intent(
						getApplicationContext(), Splash.class);
				startActivity(intentSplash);
				finish();
			}
		});

		rateView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				// Tries the store app's market scheme first. If no activity handles it, the web
				// store page is opened instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.app.candlecan")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.app.candlecan")));
				}
			}
		});

		exitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				ReMP();
				// The schotchikOn check keeps cancel off a timer that was never created.
				if (schotchikOn == 1) {
					schotchik.cancel();
					schotchikOn = 0;

				}
				vihoda_dialog.cancel();
				finish();
			}
		});

		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				vihoda_dialog.cancel();
			}
		});

		privacyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://privacy.example/")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://privacy.example/")));
				}
			}
		});

		creditsView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				sp.play(soundClick, 0.3f, 0.3f, 0, 0, 1);
				
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://rdastation.it/")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://rdastation.it/")));
				}
			}

		});

		vihoda_dialog.show();
	}

	/**
	 * Activity has no lifecycle callback with this name, so this runs only when called directly.
	 * It calls cancel on schotchik, so one of the timer buttons must have created the timer first.
	 */
	public void onFinish() {
		schotchik.cancel();
		schotchikSetTo = 40000000;
		finish();

	}

	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected. getActiveNetworkInfo returns null when there is no default network, and any
	 * exception is logged and gives false.
	 */
	public boolean isConnected() {

		try {
			ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()
					&& netInfo.isConnected())
				return true;
			else
				return false;
		} catch (Exception ex) {
			Log.e("Connectivity Exception", ex.getMessage());
			return false;
		}

	}

	/**
	 * The stream is paused only if the user started it. The loop in mPlayer2 is not paused here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (started) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Resumes the stream only if it was playing when the activity paused, which mirrors onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (started) {
			mediaPlayer.start();
		}
	}

	/**
	 * The stream player is released only after a successful prepare. Then ReMP releases the loop
	 * player.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (prepared) {
			mediaPlayer.release();
		}
		ReMP();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Called only when Empty hides the controls. With IMMERSIVE and no STICKY flag, a swipe from
	 * the edge brings the bars back and the system clears these hide flags.
	 */
	private void hideSystemUI() {
	    // Set the IMMERSIVE flag.
	    // Set the content to appear under the system bars so that the content
	    // doesn't resize when the system bars hide and show.
	    getWindow().getDecorView().setSystemUiVisibility(
	            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	            | View.SYSTEM_UI_FLAG_IMMERSIVE
	            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
	            | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
	}
	
	/**
	 * Keeps only LAYOUT_FULLSCREEN, which clears the hide flags so the bars return. Content still
	 * lays out under the status bar, so the controls do not move when the bars reappear.
	 */
	private void showSystemUI() {
	 
	       getWindow().getDecorView().setSystemUiVisibility(
	                     View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                      );
	}
	
	
	
}
