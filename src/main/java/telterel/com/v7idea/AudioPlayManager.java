package telterel.com.v7idea;

/**
 * The type of Controler's shutter sound player field. Nothing calls it: Controler plays the
 * shutter sound with MediaPlayer itself.
 */
public class AudioPlayManager {
}
