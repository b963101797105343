// Desktop stand-in for the Cassette library's SoundFile (Android only, not served here): decodes
// the MP3 with JLayer and plays it through Java Sound on a thread of its own.
package cassette.audiofiles;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;
import processing.core.PApplet;

public class SoundFile {
	private PApplet parent;
	private String fileName;
	private volatile Thread thread = null;
	private volatile Player player = null;
	
	public SoundFile(PApplet parent, String fileName) {
		this.parent = parent;
		this.fileName = fileName;
	}
	
	public void loop() {
		start(true);
	}
	
	public void play() {
		start(false);
	}
	
	public void stop() {
		thread = null;
		Player player = this.player;
		if(player != null) {
			player.close();
		}
	}
	
	private void start(boolean loop) {
		stop();
		Thread thread = new Thread(() -> {
			try {
				do {
					Player player = new Player(parent.createInput(fileName));
					this.player = player;
					// A stop() that came while the player was built ends this thread here.
					if(this.thread == Thread.currentThread()) {
						player.play();
					}
				} while(loop && this.thread == Thread.currentThread());
			} catch(JavaLayerException e) {
				// No sound output on this machine: the sketch goes on without sound.
				System.err.println("SoundFile " + fileName + ": " + e.getMessage());
			}
		});
		thread.setDaemon(true);
		this.thread = thread;
		thread.start();
	}
}
