/*
 * Pairs a word with an integer position.
 */
package sky.nepali.myphotokeyboard;

public class SortingModelSky {
	public String word;
	public int	position;
	
	
	public SortingModelSky(String word,int position) {
		super();
		this.word=word;
		this.position=position;
	}
	
}
