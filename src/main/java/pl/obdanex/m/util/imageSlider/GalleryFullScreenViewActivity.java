/*
 * Shows one photo from a URL array full screen through ImageLoader, with an "n / total" caption
 * and previous and next buttons. show is the one place that moves position, and it disables the
 * buttons at either end, so clicking them keeps the index inside the array.
 */
package pl.obdanex.m.util.imageSlider;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pl.obdanex.m.R;

import image.ImageLoader;

/**
 * Full-screen photos: opens the "images" URL at index "position"; the buttons move to the
 * previous and next photo.
 */
public class GalleryFullScreenViewActivity extends Activity {
    private String[] images;
    private int position;
    private ImageView imageView;
    private TextView positionTextView;
    private Button previousButton, nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_full_screen);
        images = getIntent().getStringArrayExtra("images");
        imageView = (ImageView) findViewById(R.id.galleryImageView);
        positionTextView = (TextView) findViewById(R.id.positionTextView);
        previousButton = (Button) findViewById(R.id.previousButton);
        nextButton = (Button) findViewById(R.id.nextButton);
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                show(position - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                show(position + 1);
            }
        });
        // Starts at the "position" extra, or at 0 when the intent has none.
        show(getIntent().getIntExtra("position", 0));
    }

    private void show(int index) {
        position = index;
        // ImageLoader tags the view with this URL, so a slower fetch of an earlier photo can't
        // replace the photo now shown.
        new ImageLoader(this).displayImage(images[index], R.drawable.image_loader, imageView);
        // Index 2 of 5 photos shows "3 / 5".
        positionTextView.setText(String.format("%d / %d", index + 1, images.length));
        // At index 0 previous is disabled, and at the last index next is disabled, so a single
        // photo disables both.
        previousButton.setEnabled(index > 0);
        nextButton.setEnabled(index < images.length - 1);
    }
}
