/*
 * A Processing sketch that shows a menu of six colour buttons over a background, fills the screen
 * with the chosen colour image, or cross-fades through all five colours, and returns to the menu
 * after the next touch is released. draw dispatches on state; each Button works out its own press
 * and click from the mouse over successive frames. Images and sounds are loaded on first use and
 * cached by file name in the Hash maps, and removeImage or stopSound drops an entry so the next
 * request reloads it.
 */
package rallevo.com.TorchLight5C;

import cassette.audiofiles.SoundFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class TorchLight5C extends PApplet {
	PApplet applet = null;
	
	Button white = null;
	Button red = null;
	Button yellow = null;
	Button blue = null;
	Button green = null;
	Button all = null;
	PImage image = null;
	
	/**
	 * 0 shows the menu, 1 to 5 show one colour, and any other value (6 from the all button) runs
	 * drawAll.
	 */
	int state = 0;
	/**
	 * Set once the mouse is held while a colour is showing, so the release of the menu click that
	 * opened it does not close it; only a later release does.
	 */
	boolean touch = false;
	/**
	 * Frame counter for drawAll, kept between 0 and 1275.
	 */
	int i = 0;
	
	Hash<PImage> images = new Hash<PImage>();
	Hash<SoundFile> sounds = new Hash<SoundFile>();
	
	/**
	 * A click is a press inside the rectangle on an earlier frame followed by a release inside it.
	 */
	class Button {
		private String image1;
		private String image2;
		private boolean press = false;
		private boolean click = false;
		private int frameClick = 0;
		private boolean isSound = true;
		
		Button(String image1, String image2) {
			this.setImages(image1, image2);
		}
		
		/**
		 * press acts only while the mouse is held and nonpress only while it is up, so exactly one
		 * of them draws the button each frame.
		 */
		public void draw(float x, float y, float w, float h) {
			press(x, y, w, h);
			nonpress(x, y, w, h);
		}
		
		public boolean getClick() {
			// click stays true after the release until the pointer leaves the rectangle, so
			// comparing with frameClick limits the click to the single frame of release.
			return click && frameClick == frameCount;
		}
		
		public PImage getImage() {
			return hashImage(image1);
		}
		
		public boolean getPress() {
			return press;
		}
		
		public boolean getSound() {
			return isSound;
		}
		
		public void noSound() {
			isSound = false;
		}
		
		public void nonpress(float x, float y, float w, float h) {
			if(!mousePressed) {
				if(mouseX > x && mouseY > y && mouseX < x + w && mouseY < y + h) { 
					// Hovering with the mouse up and no earlier press only redraws image1.
					if(press) {
						press = false;
						click = true;
						if(isSound) {
							playSound("button.mp3");
						}
						frameClick = frameCount;
					}
					image(hashImage(image1), x, y, w, h);
				} else {
					press = false;
					click = false;
					image(hashImage(image1), x, y, w, h);
				}
			}
		}
		
		public void press(float x, float y, float w, float h) {
			if(mousePressed) {
				if(mouseX > x && mouseY > y && mouseX < x + w && mouseY < y + h) {
					press = true;
					click = false;
					image(hashImage(image2), x, y, w, h);
				} else {
					// Dragging out while held clears press, so a release outside the rectangle
					// never clicks.
					press = false;
					click = false;
					image(hashImage(image1), x, y, w, h);
				}
			}
		}
		
		public void removeImages(String image1, String image2) {
			removeImage(this.image1);
			removeImage(this.image2);
		}
		
		public void setImages(String image1, String image2) {
			this.image1 = image1;
			this.image2 = image2;
		}
		
		public void setSound(boolean isSound) {
			this.isSound = isSound;
		}
	}

	/**
	 * A HashMap plus a list that records each key passed to set, in call order.
	 */
	class Hash<VALUE> {
		HashMap<String,VALUE> hashmap = new HashMap<String,VALUE>();
		ArrayList<String> keys = new ArrayList<String>();
		
		public void clear() {
			hashmap.clear();
		}
		
		public boolean exist(String key) {
			// A key mapped to null counts as absent, which is how stopSound forces a reload.
			return hashmap.get(key) != null;
		}
		
		public VALUE get(String key) {
			return hashmap.get(key);
		}
		
		public ArrayList<String> keys() {
			return keys;
		}
		
		public int length() {
			return hashmap.size();
		}
		
		public void remove(String key) {
			for(int i=0;i<keys.size();i++) {
				if(keys.get(i).equals(key)) {
					keys.remove(i);
					break;
				}
			}
			hashmap.remove(key);
		}
		
		public void set(String key, VALUE value) {
			keys.add(key);
			hashmap.put(key, value);
		}
		
		public int size() {
			return hashmap.size();
		}
	}
	
	class Point {
		int x = 0;
		int y = 0;
		
		Point(int x, int y) {
			this.x = x;
			this.y = y;
		}
		
		Point(Point pos) {
			this.x = pos.x;
			this.y = pos.y;
		}
		
		public Point add(Point pos) {
			return new Point(x + pos.x, y + pos.y);
		}
		
		public boolean equal(Point pos) {
			return pos.x == x && pos.y == y;
		}
		
		public float length() {
			// Distance from the origin, e.g. <3,4> gives 5.
			return dist(0, 0, x, y);
		}
		
		public Point sub(Point pos) {
			return new Point(x - pos.x, y - pos.y);
		}
		
		public String toString() {
			return "<" + x + "," + y + ">";
		}
		
		public PVector toVector() {
			return new PVector(x, y, 0);
		}
	}
	
	/**
	 * Returns degrees: 0 to 180 for y > 0, otherwise (180, 360], e.g. (0,-1) gives 270 and (1,0)
	 * gives 360; the zero vector gives 0.
	 */
	public float angle(float x, float y) {
		float result;
		
		if(x != 0 || y != 0) {
			if(y > 0) {
				result = degrees(acos(x/dist(x,y)));
			} else {
				result = degrees(acos(-x/dist(x,y)) + PI);
			}
		} else {
			result = 0;
		}
		
		return result;
	}

	public float angle(float x1, float y1, float x2, float y2) {
		return angle(x2-x1, y2-y1);
	}
	
	public float dist(float x, float y) {
		return sqrt(x*x + y*y);
	}
	
	public void draw() {
		if(state == 0) {
			image(image,0,0,width,height);
			
			// Two columns at width/5 and width*3/5 and three rows at height/7, 3/7 and 5/7; at
			// 540x960 each cell is 108x137 px, with rows at y = 137, 411 and 685 after integer
			// division.
			white.draw(width/5, height/7, width/5, height/7);
			if(white.getClick()) {
				state = 1;
			}
			red.draw(width*3/5, height/7, width/5, height/7);
			if(red.getClick()) {
				state = 2;
			}
			yellow.draw(width/5, height*3/7, width/5, height/7);
			if(yellow.getClick()) {
				state = 3;
			}
			blue.draw(width*3/5, height*3/7, width/5, height/7);
			if(blue.getClick()) {
				state = 4;
			}
			green.draw(width/5, height*5/7, width/5, height/7);
			if(green.getClick()) {
				state = 5;
			}
			all.draw(width*3/5, height*5/7, width/5, height/7);
			if(all.getClick()) {
				state = 6;
			}
		} else if(state == 1) {
			image(white.getImage(),0,0,width,height);
		} else if(state == 2) {
			image(red.getImage(),0,0,width,height);
		} else if(state == 3) {
			image(yellow.getImage(),0,0,width,height);
		} else if(state == 4) {
			image(blue.getImage(),0,0,width,height);
		} else if(state == 5) {
			image(green.getImage(),0,0,width,height);
		} else {
			drawAll();
		}

		if(mousePressed && state > 0) {
			touch = true;
		} else if(touch && !mousePressed) {
			state = 0;
			touch = false;
		}
	}
	
	// Cross-fades through the colours: the previous colour underneath, the next one tinted on top
	public void drawAll() {
		// i/255 picks the colour underneath and i % 255 the alpha of the next colour on top; e.g.
		// i=300 draws white, then red at alpha 45. At i=255 the alpha is 0, so the change of base
		// colour does not show.
		switch(i/255) {
			case 0:
				image(green.getImage(),0,0,width,height);
				break;
			case 1:
				image(white.getImage(),0,0,width,height);
				break;
			case 2:
				image(red.getImage(),0,0,width,height);
				break;
			case 3:
				image(yellow.getImage(),0,0,width,height);
				break;
			default:
				image(blue.getImage(),0,0,width,height);
				break;
		}
		tint(255,i % 255);
		if(i < 255) {
			image(white.getImage(),0,0,width,height);
		} else if(i < 510) {
			image(red.getImage(),0,0,width,height);
		} else if(i < 765) {
			image(yellow.getImage(),0,0,width,height);
		} else if(i < 1020) {
			image(blue.getImage(),0,0,width,height);
		} else if(i < 1275) {
			image(green.getImage(),0,0,width,height);
		} else {
			// At 1275 only blue is drawn, and the i++ below makes the next frame start at i=1.
			i = 0;
		}
		
		noTint();
		
		i++;
	}
	
	public boolean existFile(String fileName) {
		File file = new File(dataPath(fileName));
		return file.exists();
	}
	
	public PImage hashImage(String fileName) {
		// The first request loads the file; later ones return the cached PImage.
		if(!images.exist(fileName)) {
			images.set(fileName, loadImage(fileName));
		}
		return images.get(fileName);
	}

	public SoundFile loadSound(String fileName) {
		// Uses applet, which setup assigns, so sounds can only be built after setup has run.
		if(!sounds.exist(fileName)) {
			sounds.set(fileName, new SoundFile(applet,fileName));
		}
		return sounds.get(fileName);
	}
	
	public void loopSound(String fileName) {
		loadSound(fileName).loop();
	}
	
	public static void main(String[] args) {
		PApplet.main(TorchLight5C.class.getName(), args);
	}
	
	public void playSound(String fileName) {
		loadSound(fileName).play();
	}
	
	/**
	 * Deletes the file from the sketch data folder if it exists.
	 */
	public void removeFile(String fileName) {
		File file = new File(dataPath(fileName));
		if(file.exists()) {
			file.delete();
		}
	}

	public void removeImage(String fileName) {
		if(images.exist(fileName)) {
			images.remove(fileName);
		}
	}
	
	public void settings() {
		size(540, 960);
	}
	
	public void setup() {
		orientation(PORTRAIT);
		image = loadImage("background.jpg");
		
		// Both names are the same, so a pressed button looks the same as an unpressed one.
		white = new Button("white.png","white.png");
		red = new Button("red.png","red.png");
		yellow = new Button("yellow.png","yellow.png");
		blue = new Button("blue.png","blue.png");
		green = new Button("green.png","green.png");
		all = new Button("all.png","all.png");
		
		applet = this;
	}
	
	public void stopSound(String fileName) {
		loadSound(fileName).stop();
		// Storing null makes exist false, so the next play or loop builds a new SoundFile.
		sounds.set(fileName, null);
	}
}
